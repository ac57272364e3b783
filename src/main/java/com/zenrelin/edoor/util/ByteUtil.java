/*
 * Converts strings to and from byte arrays and builds the parts of byte frames: decimal or hex
 * digit strings split into fixed-width bytes, random bytes, a six-byte current-time stamp, the
 * device MAC as bytes, and a one-byte XOR check code. fillCheckByte appends the code that
 * getCheckByte computes. checkData recomputes that code over all but the last counted byte to
 * verify a received frame. byte2HexString and toString render bytes as two-digit uppercase hex for
 * display.
 */
package com.zenrelin.edoor.util;

import android.content.Context;

import java.util.Calendar;

/**
 * 字节数组处理类
 *
 */
public class ByteUtil {

    /**
     * A null content throws NullPointerException inside the try, which is swallowed, so the result
     * is then null.
     */
    public static byte[] getBytes(String content){
        byte[] names = null;
        try {
            names = content.getBytes("UTF-8");
        } catch (Exception e) {

        }
        return names;
    }

    /**
     * 分割代表原始字节数组的十进制字符串String
     *
     * @param dataStr
     *               代表原始字节数组的十进制字符串String
     *
     * @param splitLength
     *               分割的长度
     *
     * @return byte[] 字节数组
     */
    public static byte[] dataStr2Bytes(String dataStr, int splitLength) {
        String splitStr = dataStr;
        byte[] result = null;

        // Only non-null input at least splitLength characters long is parsed; anything else
        // returns null.
        if (splitStr != null && splitStr.length() >= splitLength) {
            // 去掉格式前缀
            if (splitStr.startsWith("0x") || splitStr.startsWith("0X")) {
                // The prefix is stripped before the length check below, so "0x" followed by fewer
                // than splitLength digits also yields null.
                splitStr = splitStr.substring(2);
            }
            // 每splitLength个int整合到一个字节中
            if (splitStr.length() < splitLength || (splitStr.length() % splitLength) != 0) {
                // Leftover digits that don't fill a whole chunk reject the whole string; e.g.
                // "12345" with splitLength 2 returns null.
                return result;
            }
            result = new byte[splitStr.length() / splitLength];
            int temp;
            for (int i = 0; i < splitStr.length(); i += splitLength) {
                // Each chunk is read as a signed decimal byte, so a chunk outside -128..127 or
                // with non-digits throws NumberFormatException; e.g. "010203" with splitLength 2
                // gives {1, 2, 3}.
                temp = Byte.parseByte(splitStr.substring(i, i + splitLength));
                result[i / splitLength] = (byte) temp;
            }
        }
        return result;
    }

    /**
     * 分割代表原始字节数组的十六进制字符串String
     *
     * @param hexStr
     *               代表原始字节数组的十六进制字符串String
     *
     * @param splitLength
     *               分割的长度
     *
     * @return byte[] 字节数组
     */
    public static byte[] hexStr2Bytes(String hexStr, int splitLength) {

        String splitStr = hexStr;
        byte[] result = null;

        if (splitStr != null && splitStr.length() >= splitLength) {
            // 去掉格式前缀
            if (splitStr.startsWith("0x") || splitStr.startsWith("0X")) {
                splitStr = splitStr.substring(2);
            }
            // 每splitLength个int整合到一个字节中
            if (splitStr.length() < splitLength || (splitStr.length() % splitLength) != 0) {
                return result;
            }
            result = new byte[splitStr.length() / splitLength];
            int temp;
            for (int i = 0; i < splitStr.length(); i += splitLength) {
                // Each chunk is parsed as hex into an int and then narrowed, so values above 127
                // wrap negative; e.g. "0x0AFF" with splitLength 2 becomes "0AFF" and gives {10,
                // -1}.
                temp = Integer.parseInt(splitStr.substring(i, i + splitLength), 16);
                result[i / splitLength] = (byte) temp;
            }
        }
        return result;
    }

    /**
     *
     *
     * 生成一个随机的Byte
     *
     * @return <CODE>Byte</CODE>
     *         随机生成的Byte
     */
    public static byte getRandomByte() {

        // Math.random() lies in [0, 1), so the product truncates to 0..254, and the cast turns
        // 128..254 into negative bytes.
        return (byte)(255 * (Math.random()));

    }

    /**
     *
     * 通用，将一个byte转化为byte数组。
     *
     * @param b byte字节
     *
     * @return byte[] 字节数组
     */
    public static byte[] byteToArray(byte b) {

        byte[] data = new byte[1];

        data[0] = b;

        return data;

    }

    /**
     *
     * 生成len个随机Byte 随机生成一个n长度的Byte数组
     *
     *
     * @param len
     *
     *            Byte的长度
     *
     * @return <CODE>byte[]</CODE> 随机生成的Byte数组
     *
     */

    public static byte[] getRandomBytes(int len) {

        // A negative len throws NegativeArraySizeException, and zero gives an empty array.
        byte[] data = new byte[len];

        for (int i = 0; i < data.length; i++) {

            data[i] = getRandomByte();

        }

        return data;

    }

    /**
     * 生成6个当前时间Byte（年、月、日、时、分、秒）
     *
     * @return
     */
    public static byte[] getTimeByte() {

        byte[] byteTime = new byte[6];

        int i = 0;
        Calendar c = Calendar.getInstance();

        // Only the last two digits of the year fit the frame; Calendar.getInstance reads the clock
        // in the default time zone.
        byteTime[i++] = (byte) (c.get(Calendar.YEAR) % 100);

        // Calendar.MONTH counts from 0, hence the +1 before the modulo.
        byteTime[i++] = (byte) ((c.get(Calendar.MONTH) + 1) % 12);

        byteTime[i++] = (byte) c.get(Calendar.DAY_OF_MONTH);

        byteTime[i++] = (byte) c.get(Calendar.HOUR_OF_DAY);

        byteTime[i++] = (byte) c.get(Calendar.MINUTE);

        byteTime[i++] = (byte) c.get(Calendar.SECOND);

        return byteTime;

    }

    /**
     * 将MAC地址转换为字节数组
     * @param context
     * @return
     */
    public static byte[] getMacAddressByte(Context context) {

        // The MAC string is read as two-hex-digit chunks, so an odd length after any 0x prefix
        // gives null, and a chunk that isn't hex throws NumberFormatException.
        byte[] byteTime =  ByteUtil.hexStr2Bytes(SystemInfoUtil.getMacAddress(context), 2);

        return byteTime;

    }

    /**
     * 填充校验码
     *
     * @param data
     *
     *            数据域
     *
     * @param currentLength
     *
     *            实际长度
     *
     * @return <CODE>byte[]</CODE> 填充校验码后的数组
     */
    public static byte[] fillCheckByte(byte[] data, int currentLength) {

        // The first currentLength bytes are copied and the XOR code goes in one extra byte; e.g.
        // {0x01, 0x02, 0x04} with length 3 becomes {0x01, 0x02, 0x04, 0x07}. data must hold at
        // least currentLength bytes or arraycopy throws.
        byte[] sendData = new byte[currentLength + 1];

        System.arraycopy(data, 0, sendData, 0, currentLength);

        sendData[currentLength] = getCheckByte(data, currentLength); // 校验码

        return sendData;

    }

    /**
     *
     *
     * 得到校验码
     *
     * @param data 数据域 数据内容
     * @param currentLength 数据域长度（实际长度）
     *
     * @return <CODE>byte</CODE> 检验码
     */
    public static byte getCheckByte(byte[] data, int currentLength) {

        // Seeded with data[0], so data must be non-empty even when currentLength is 0 or 1; for
        // one byte the code is that byte.
        byte byteCheck = data[0];

        for (int i = 1; i < currentLength; i++) {

            byteCheck = (byte) (data[i] ^ byteCheck);

        }

        return byteCheck;

    }

    /**
     *
     * 校验数据
     *
     * @param data 数据
     *
     * @param currentLength 实际长度（从头到校验码之前所有空白字节为止的长度）
     *
     * @return <CODE>boolean</CODE>校验结果
     */
    public static boolean checkData(byte[] data, int currentLength) {

        if (data == null || data.length == 0) {

            return false;

        }

        // The byte at currentLength - 1 is compared with the XOR of the bytes before it; e.g.
        // {0x01, 0x02, 0x03} with length 3 passes since 0x01 ^ 0x02 = 0x03. A currentLength of 0
        // throws ArrayIndexOutOfBoundsException, and 1 always passes.
        if (data[currentLength - 1] == getCheckByte(data, currentLength - 1)) { // 最后一个字节是校验码

            return true;

        } else {

            return false;

        }

    }

    public static String byte2HexString(byte value) {
        String ret = "";
        // Masking with 0xff drops sign extension, so -1 gives "ff", not "ffffffff"; one digit is
        // zero-padded, e.g. 10 gives "0A".
        String hex = Integer.toHexString(value & 0xff);
        if (hex.length() == 1)
            hex = '0' + hex;
        ret += hex;
        ret = ret.toUpperCase();
        return ret;
    }


    public static String toString(byte[] value) {
        StringBuilder result = new StringBuilder();
        result.append("[");
        // Bytes are joined with commas and no trailing comma; e.g. {10, -1} gives "[0A,FF]", while
        // null or empty gives "[]".
        if (value != null && value.length > 0) {
            for (int i = 0; i < value.length - 1; i++) {
                result.append(byte2HexString(value[i]) + ",");
            }
            result.append(byte2HexString(value[value.length - 1]));
        }
        result.append("]");
        return result.toString();
    }

}
