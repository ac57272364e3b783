/*
 * Builds raw byte packets for opening a door. The local packet is a fixed 250-byte frame: a
 * 17-byte header of packet type, city, user or door number, auth kind, a 6-byte local time and a
 * group id, then one 2-byte key slot per door, and finally an XOR checksum in the last byte. The
 * remote packet concatenates a protocol head, a greeting, 3 random bytes, the door key, this
 * device's MAC and the door's MAC into a 100-byte buffer. That buffer is then handed with its
 * filled length to ByteUtil.fillCheckByte.
 */
package com.zenrelin.edoor.util.zenrelin;

import android.content.Context;

import com.zenrelin.edoor.AppConfiguration;
import com.zenrelin.edoor.util.ByteUtil;
import com.zenrelin.opendoor.api.Door;

import java.util.Calendar;

public class DataUtil {
    public static int MAX_DOOR_NUMBER = 116;// 最多支持116个门

    /** 门key字节长度 */
    public static int KEY_BYTE_LENGTH = 2;


    /** 协议包类型 1，0x30 */
    public static byte[] bytePacketType = "0".getBytes();
    /** 自定义头的长度 = 1包类型+3城市+3用户编号/门编号+1认证种类+6时间+3 */
    // 0x10 城市
    public static byte[] byteCity = new byte[]{0x10, 0x02, 0x03};// 3,城市
    // 0x000001,用户编号
    public static byte[] byteUserid = new byte[]{0x00, 0x00, 0x01};// 3，用户编号/门编号
    public static byte[] byteidentification = new byte[]{0x01};// 1,认证种类
    public static byte[] byteCommunity = new byte[]{(byte) 0xfa, 0x34, (byte) 0xdd};// 3,群组id

    // 自定义头 1+3+3+1+6+3=17
    static int headLength = bytePacketType.length + byteCity.length + byteUserid.length + byteidentification.length + 6
            + byteCommunity.length;

    /**
     * 本地开门
     * 
     * @param door
     * @return
     */
    public static byte[] getAppWifiOpenDoor(Door door) {
        byte[] opendoorbytesTest = new byte[250];
        byte[] opentryintByte = null;
        int start = 0;
        byte[] tem;

        // Each copy writes one field at the running offset start, then advances start by that
        // field's length, so the fields lie back to back from index 0.
        System.arraycopy(bytePacketType, 0, opendoorbytesTest, start, (tem = bytePacketType).length);
        start += tem.length;

        System.arraycopy(byteCity, 0, opendoorbytesTest, start, (tem = byteCity).length);
        start += tem.length;

        System.arraycopy(byteUserid, 0, opendoorbytesTest, start, (tem = byteUserid).length);
        start += tem.length;

        System.arraycopy(byteidentification, 0, opendoorbytesTest, start, (tem = byteidentification).length);
        start += tem.length;

        //拷贝6字节时间
        System.arraycopy(tem = getTimeByte(), 0, opendoorbytesTest, start, tem.length);
        start += tem.length;

        System.arraycopy(byteCommunity, 0, opendoorbytesTest, start, (tem = byteCommunity).length);
        start += tem.length;

        // The door key is read as a decimal number to choose its slot; text that does not parse
        // falls back to 1, so such a key goes into the first slot.
        int doorSerialNumber = parseInt(door.getDoorKey());// 门序列码

        // Only slots 1 to 116 exist; any other number leaves every slot zero.
        if (doorSerialNumber > 116 || doorSerialNumber < 1) {// 如果大于116个门或小于1，则不写入门key
            doorSerialNumber = 0;
        }

        if (doorSerialNumber != 0) {
            byte[] byteIntrandom1 = ByteUtil.hexStr2Bytes(door.getDoorKey(), 2);
            // Slot n starts at 17 + (n - 1) * 2; for key "3" that is 17 + 4 = 21, and for door 116
            // it is 247, so a 2-byte key fills 247–248 and leaves index 249 for the checksum.
            System.arraycopy(byteIntrandom1, 0, opendoorbytesTest, headLength + (doorSerialNumber - 1) * KEY_BYTE_LENGTH, byteIntrandom1.length);
        }
        // 赋值校验和 验证
        int intSum;
        // XORs bytes 0 through 248 together and keeps the low 8 bits, so the receiver can check
        // that XOR against byte 249.
        intSum = opendoorbytesTest[0];
        for (int i = 1; i < opendoorbytesTest.length - 1; i++) {
            intSum = opendoorbytesTest[i] ^ intSum;// 异或运算
        }

        opendoorbytesTest[opendoorbytesTest.length - 1] = (byte) intSum;
        opentryintByte = opendoorbytesTest;
        return opentryintByte;

    }

    /**
     * App3g开门 --远程开门
     */
    public static byte[] getApp3GOpenData(Context context, Door door) {
        byte[] openDoor3Gdata = new byte[100];
        byte[] tem;
        int start = 0;
        System.arraycopy(tem = ByteUtil.byteToArray(AppConfiguration.HEAD_APP_OPEN_DOOR), 0, openDoor3Gdata, start, tem.length);
        start += tem.length;

        System.arraycopy(tem = ByteUtil.getBytes("HI\n"), 0, openDoor3Gdata, start, tem.length);
        start += tem.length;

        System.arraycopy(tem = ByteUtil.getRandomBytes(3), 0, openDoor3Gdata, start, tem.length);
        start += tem.length;

        System.arraycopy(tem = ByteUtil.hexStr2Bytes(door.getDoorKey(), 2), 0, openDoor3Gdata, start, tem.length);
        start += tem.length;

        System.arraycopy(tem = ByteUtil.getMacAddressByte(context), 0, openDoor3Gdata, start, tem.length);
        start += tem.length;

        System.arraycopy(tem = ByteUtil.hexStr2Bytes(door.getW3gMacAddr(), 2), 0, openDoor3Gdata, start, tem.length);
        start += tem.length;

        // The filled length start goes along with the buffer, so the helper knows where the
        // written fields end.
        return ByteUtil.fillCheckByte(openDoor3Gdata, start);
    }

    /**
     * 拷贝当地时间六字节
     * @return
     */
    public static byte[] getTimeByte(){
        Calendar c = Calendar.getInstance();

        // One byte per field: two-digit year, month, day, hour (0–23), minute and second, taken
        // from the device's default time zone.
        byte[] dateByte = new byte[6];
        int k = 0;
        dateByte[k++] = (byte) (c.get(Calendar.YEAR) % 100);
        dateByte[k++] = (byte) ((c.get(Calendar.MONTH) + 1) % 12);
        dateByte[k++] = (byte) c.get(Calendar.DATE);
        dateByte[k++] = (byte) c.get(Calendar.HOUR_OF_DAY);
        dateByte[k++] = (byte) c.get(Calendar.MINUTE);
        dateByte[k++] = (byte) c.get(Calendar.SECOND);
        return dateByte;
    }
    /**
     * Returns the parsed decimal value, or 1 for null or non-numeric input.
     */
    private static int parseInt(String n) {
        int number = 1;
        try {
            number = Integer.parseInt(n);
        } catch (Exception ex) {
            number = 1;
        }
        return number;
    }


}
