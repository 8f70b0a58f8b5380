// Stand-in for the Umeng update info: the newer release's version name and its note, as the update stand-in reports them.
package com.umeng.update;

public class UpdateResponse {
    final String version;
    final String updateLog;

    UpdateResponse(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
