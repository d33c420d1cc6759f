package com.evtebex.onetelecom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        final int Length = 1024;
        byte[] bytes = new byte[Length];
        // Copies in 1024-byte chunks until read returns -1; neither stream is closed here. A failed
        // read or write reaches the caller, so a cut-off copy is never taken as whole.
        int count;
        while((count = is.read(bytes, 0, Length)) != -1)
            os.write(bytes, 0, count);
    }
}
