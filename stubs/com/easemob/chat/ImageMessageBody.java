// Stand-in for the Easemob chat SDK (com.easemob.chat): the picture of an image message, a local
// file (the stand-in delivers messages inside the process, so both sides read the same file).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;

    public ImageMessageBody(File localFile) {
        this.localUrl = localFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
