// Stand-in for Tiny: outcome of a compression, the new file or the failure.
package com.zxy.tiny.common;

public class FileResult {
    public boolean success;
    public Throwable throwable;
    public String outfile;
}
