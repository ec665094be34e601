package com.umeng.update;

/** Replacement for Umeng's UpdateResponse: the newest version as the server describes it. */
public class UpdateResponse {
    public String version;
    public String updateLog;
    public String size;
    public String target_size;
    public boolean delta;
    /** URL of the installable file, absolute or relative to the server's base URL. */
    public String path;
}
