/*
 * Tests the save, read, login-marker and gift-key calls of GoogleDB against a JSON file named by
 * the firestore.file property. Before each test the file is seeded with one unused gift key, the
 * property is pointed at it and the user is logged out; afterwards the property is cleared.
 * Results are checked from the lines sent to the scripts, from the GoogleDB getters and from the
 * file's contents.
 */
package org.cocos2dx.javascript.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.javascript.AppTest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GoogleDBTest extends AppTest {
    /**
     * One gift key, GIFT1, with a reward and an empty userId, which counts as unused;
     * unknownGiftKeyIsNotFoundAndNotMarked compares the file to this exact string.
     */
    private static final String SEED = "{\"CDKEY\":{\"GIFT1\":{\"reward\":\"gems:100\",\"userId\":\"\"}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;

    @Before
    public void seed() throws Exception {
        file = folder.newFile("firestore.json");
        Files.write(file.toPath(), SEED.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.file", file.getPath());
        // Each test starts logged out; the gift-key test expects the id that getUseId gives in
        // that state to be written into the file.
        GoogleLogin.logOut();
    }

    @After
    public void unseed() {
        // Cleared because system properties are shared by the whole JVM, so this test's path would
        // otherwise reach later test classes.
        System.clearProperty("firestore.file");
    }

    private String stored() throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void saveIsReadBack() {
        GoogleDB.saveData("{\"lv\":3}");
        idle();
        GoogleDB.readData();
        idle();
        assertTrue(sent().contains("APKAPI.listenerAdGoogle(\"saveDataFinish\",\"\");"));
        assertTrue(sent().contains("APKAPI.listenerAdGoogle(\"readDataFinish\",\"ok\");"));
        assertEquals("{\"lv\":3}", GoogleDB.getReadInfo());
    }

    @Test
    public void readWithNoSaveFinishesEmptyAndAFailedReadErrs() {
        GoogleDB.readData();
        idle();
        assertTrue(sent().contains("APKAPI.listenerAdGoogle(\"readDataFinish\",\"\");"));
        // Points the property at the temporary folder itself, a directory, so the next read cannot
        // read a file and must answer readDataError.
        System.setProperty("firestore.file", folder.getRoot().getPath());
        GoogleDB.readData();
        idle();
        assertTrue(sent().contains("APKAPI.listenerAdGoogle(\"readDataError\",\"\");"));
    }

    @Test
    public void loginMarkerIsFoundOnceSaved() {
        GoogleDB.readDataLogin();
        idle();
        GoogleDB.saveDataLogin();
        idle();
        GoogleDB.readDataLogin();
        idle();
        // The last two lines must be the answers of the two readDataLogin calls, no and then yes.
        // This also requires that saveDataLogin sends no line of its own.
        assertEquals("APKAPI.listenerAdGoogle(\"loginReadDataFinish\",\"no\");", sent().get(sent().size() - 2));
        assertEquals("APKAPI.listenerAdGoogle(\"loginReadDataFinish\",\"yes\");", sent().get(sent().size() - 1));
    }

    @Test
    public void giftKeyIsLookedUpAndMarkedUsed() throws Exception {
        GoogleDB.readCDKData("GIFT1");
        idle();
        assertTrue(sent().contains("APKAPI.listenerCDKEYGoogle(\"ok\",\"\",\"GIFT1\");"));
        assertEquals("gems:100", new JSONObject(GoogleDB.getReadInfoCDKEY()).getString("reward"));
        GoogleDB.saveCDKData("GIFT1");
        idle();
        assertEquals(GoogleLogin.getUseId(),
                new JSONObject(stored()).getJSONObject("CDKEY").getJSONObject("GIFT1").getString("userId"));
    }

    @Test
    public void unknownGiftKeyIsNotFoundAndNotMarked() throws Exception {
        GoogleDB.readCDKData("NOPE");
        // Save follows a read that finds nothing; the file must stay exactly the seed, so an
        // unknown key is never written.
        GoogleDB.saveCDKData("NOPE");
        idle();
        assertTrue(sent().contains("APKAPI.listenerCDKEYGoogle(\"not_exist\",\"\",\"NOPE\");"));
        assertEquals(SEED, stored());
    }
}
