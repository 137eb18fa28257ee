// Stand-in for Walle's reader (Walle is not served): reads the channel JSON stored under id
// 0x71777777 in the installed APK's signing block; null when the APK has no such block.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> extra = new HashMap<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                extra.put(key, object.getString(key));
            }
            String channel = extra.remove("channel");
            return new ChannelInfo(channel, extra);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(RandomAccessFile apk) throws Exception {
        long length = apk.length();
        // End of central directory: 22 bytes, without a comment.
        ByteBuffer eocd = read(apk, length - 22, 22);
        // Only a ZIP without a comment is found, since the end record is read from the last 22
        // bytes; an APK with a comment gives null here, while Walle scans back past the comment to
        // find the record.
        if (eocd.getInt(0) != 0x06054b50) {
            return null;
        }
        long centralDir = eocd.getInt(16) & 0xffffffffL;
        ByteBuffer footer = read(apk, centralDir - 24, 24);
        String magic = new String(footer.array(), 8, 16, StandardCharsets.US_ASCII);
        if (!"APK Sig Block 42".equals(magic)) {
            return null;
        }
        long blockSize = footer.getLong(0);
        // The pairs lie between the block's leading size field and its footer.
        ByteBuffer pairs = read(apk, centralDir - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            byte[] value = new byte[(int) pairLength - 4];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new String(value, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
