/*
 * Declares an empty class that holds no state and no behaviour.
 */
package org.cocos2dx.javascript;

public class AppOpenManager {
}
