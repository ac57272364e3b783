/*
 * Checks the byte layout of the two open-door packets DataUtil builds from a Door. The first is
 * the 250-byte Wi-Fi packet: a fixed head, the year, a marker, a 232-byte slot area holding the
 * door's key, and a last byte that makes the whole packet XOR to zero. The second is the 22-byte
 * 3G packet: a head and greeting, the key, the six MAC bytes and a trailing XOR byte.
 */
package com.zenrelin.edoor.util.zenrelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenrelin.opendoor.api.Door;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

/** The open packets DataUtil builds: framing, the key slot, the check bytes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataUtilTest {

    /**
     * The tests give keys as four decimal digits and expect to find them as a two-byte door
     * number. The MAC text is fixed so that the 3G test can look for its six bytes.
     */
    private static Door door(String key) {
        Door door = new Door();
        door.setDoorKey(key);
        door.setW3gMacAddr("a1b2c3d4e5f6");
        return door;
    }

    /**
     * XOR of the first length bytes; over a whole Wi-Fi packet it must be 0, so the last byte
     * balances all the others.
     */
    private static byte xor(byte[] p, int length) {
        byte x = 0;
        for (int i = 0; i < length; i++) {
            x ^= p[i];
        }
        return x;
    }

    @Test
    public void wifiPacketCarriesHeadClockAndKeyInTheDoorsSlot() {
        byte[] p = DataUtil.getAppWifiOpenDoor(door("0003"));

        assertEquals(250, p.length);
        // The first byte is the character '0' (0x30), not a zero byte.
        assertArrayEquals(new byte[]{'0', 0x10, 0x02, 0x03, 0x00, 0x00, 0x01, 0x01}, Arrays.copyOfRange(p, 0, 8));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) % 100, p[8]);
        assertArrayEquals(new byte[]{(byte) 0xfa, 0x34, (byte) 0xdd}, Arrays.copyOfRange(p, 14, 17));
        // door 3 owns bytes 21-22; every other slot stays empty
        byte[] slots = Arrays.copyOfRange(p, 17, 249);
        // The slot area starts at packet byte 17, so slot offsets 4-5 are packet bytes 21-22. 232
        // bytes hold 116 two-byte slots, and door 3 lands at offset (3-1)*2 = 4.
        assertArrayEquals(new byte[]{0x00, 0x03}, Arrays.copyOfRange(slots, 4, 6));
        // Only byte 5 is non-zero (byte 4 is already 0x00), so clearing it lets the whole area be
        // compared with zeros.
        slots[5] = 0;
        assertArrayEquals(new byte[232], slots);
        assertEquals(0, xor(p, 250));
    }

    @Test
    public void wifiPacketLeavesSlotsEmptyForADoorNumberAbove116() {
        byte[] p = DataUtil.getAppWifiOpenDoor(door("0117"));

        // Door 117 would need offset 232, past the last slot, so nothing is written and the area
        // stays zero.
        assertArrayEquals(new byte[232], Arrays.copyOfRange(p, 17, 249));
        assertEquals(0, xor(p, 250));
    }

    @Test
    public void threeGPacketIsHeadGreetingRandomKeyMacsAndCheckByte() {
        byte[] p = DataUtil.getApp3GOpenData(RuntimeEnvironment.getApplication(), door("0003"));

        // The sum adds up the parts the test expects, 22 bytes in all; bytes 4-6 and 9-14 are not
        // checked.
        assertEquals(1 + 3 + 3 + 2 + 6 + 6 + 1, p.length);
        assertArrayEquals(new byte[]{0x5B, 'H', 'I', '\n'}, Arrays.copyOfRange(p, 0, 4));
        // Bytes 7-8 carry the key "0003" as the big-endian number 3.
        assertArrayEquals(new byte[]{0x00, 0x03}, Arrays.copyOfRange(p, 7, 9));
        // Bytes 15-20 are the door's MAC text "a1b2c3d4e5f6" read as six hex pairs.
        assertArrayEquals(new byte[]{(byte) 0xa1, (byte) 0xb2, (byte) 0xc3, (byte) 0xd4, (byte) 0xe5, (byte) 0xf6},
                Arrays.copyOfRange(p, 15, 21));
        // The last byte is the XOR of the 21 before it, so all 22 bytes XOR to zero.
        assertEquals(xor(p, 21), p[21]);
    }
}
