// Stand-in for the cn.bertsir.zbar scanner: a decoded code.
package cn.bertsir.zbar.Qr;

public class ScanResult {

    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
