// Stand-in for the LeanCloud SDK save callback (null means saved).
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
