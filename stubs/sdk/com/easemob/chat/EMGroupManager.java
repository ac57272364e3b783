// Stand-in for the Easemob 2.x chat SDK (com.easemob): chat groups. The stand-in service keeps
// no groups.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Loads the signed-in user's groups into memory; the stand-in service has none to load. */
    public void loadAllGroups() {
    }
}
