// Stand-in for the Umeng update info (never filled: the stand-in agent reports no update).
package com.umeng.update;

public class UpdateResponse {
}
