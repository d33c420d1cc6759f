package com.evtebex.onetelecom;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    public static void CopyStream(InputStream is, OutputStream os){
        try {
            final int Length = 1024;
            byte[] bytes = new byte[Length];
            // Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
            int count;
            while((count = is.read(bytes, 0, Length)) != -1)
                os.write(bytes, 0, count);
        } catch(Exception ex) {}
    }
}
