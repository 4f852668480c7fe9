import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: copies the classes in each AAR's classes.jar into a class folder, since Maven puts
 * no AAR on a class path. Arguments: the class folder, then the AARs as one path list.
 */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        Path dest = Paths.get(args[0]);
        for (String aar : args[1].split(File.pathSeparator)) {
            if (!aar.endsWith(".aar")) {
                continue;
            }
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar == null) {
                    continue;
                }
                try (ZipInputStream in = new ZipInputStream(zip.getInputStream(jar))) {
                    for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                        if (entry.getName().endsWith(".class")) {
                            Path out = dest.resolve(entry.getName());
                            Files.createDirectories(out.getParent());
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }
}
