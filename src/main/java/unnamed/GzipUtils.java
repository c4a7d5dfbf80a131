/*
 * Gzip-compresses a byte array in memory, and inflates a gzip stream fully into a byte array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] gzipCompress(byte[] uncompressedData) throws IOException {
        byte[] result;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(uncompressedData, 0, uncompressedData.length);
        // finish writes the gzip trailer, which has to happen before the buffer is copied out or
        // the output is incomplete.
        gzip.finish();

        gzip.close();
        result = bos.toByteArray();

        return result;
    }

    public static byte[] gzipDecompress(InputStream input) throws IOException {
        byte[] output;

        GZIPInputStream ungzip = new GZIPInputStream(input);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int n;

        // Reads in 1024-byte chunks until read returns -1 at end of stream.
        while ((n = ungzip.read(buffer)) > 0) {
            bos.write(buffer, 0, n);
        }

        output = bos.toByteArray();

        bos.close();
        // Closing the GZIPInputStream also closes the caller's input stream.
        ungzip.close();

        return output;
    }

}
