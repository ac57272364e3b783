package com.zenrelin.stubserver.door;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the door controller (a device): listens on a loopback TCP port, takes one open
 * packet per connection, checks it as the door's firmware would and answers three bytes: the
 * packet type, 1 (opened) or 0 (refused), and the XOR of those two. Every packet is recorded with
 * the verdict.
 *
 * The door is set up with its key (four digits: the door's number 1..116 in decimal, its two key
 * bytes in hex, e.g. "0003") and the MAC of its 3G module (twelve hex digits). It takes:
 * - the local Wi-Fi packet (type '0', 250 bytes): the group head (city 10 02 03, user 00 00 01,
 *   kind 01, community FA 34 DD), a six-byte clock (year % 100, month with December as 0, day,
 *   hour, minute, second) within five minutes of its own, its key bytes in its own slot (17 + 2 *
 *   (number - 1)), and a last byte that makes the XOR of all 250 bytes zero;
 * - the 3G packet (type 0x5B): "HI\n", three random bytes, its key bytes, the phone's six-byte
 *   MAC, its own MAC, and a last byte that is the XOR of all bytes before it.
 */
public class DoorDevice {
    public static final byte TYPE_WIFI = '0';
    public static final byte TYPE_3G = 0x5B;
    static final int WIFI_PACKET_LENGTH = 250;
    static final int HEAD_LENGTH = 17;
    static final int MAX_DOOR_NUMBER = 116;
    static final byte[] GROUP_HEAD_CITY = {0x10, 0x02, 0x03};
    static final byte[] GROUP_HEAD_USER = {0x00, 0x00, 0x01};
    static final byte[] GROUP_HEAD_KIND = {0x01};
    static final byte[] GROUP_HEAD_COMMUNITY = {(byte) 0xfa, 0x34, (byte) 0xdd};
    static final long CLOCK_TOLERANCE_SECONDS = 300;
    static final byte[] HELLO = {'H', 'I', '\n'};
    static final int PHONE_MAC_LENGTH = 6;

    /** One packet as the door got it, and what the door did. */
    public static class Reception {
        public final byte[] packet;
        public final boolean opened;
        /** Why the door refused; null when it opened. */
        public final String reason;

        Reception(byte[] packet, String reason) {
            this.packet = packet;
            this.opened = reason == null;
            this.reason = reason;
        }
    }

    private final int doorNumber;
    private final byte[] keyBytes;
    private final byte[] macBytes;
    private final List<Reception> received = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;

    public DoorDevice(String doorKey, String w3gMac) {
        doorNumber = Integer.parseInt(doorKey);
        keyBytes = hex(doorKey);
        macBytes = hex(w3gMac);
    }

    /** Listens on 127.0.0.1 at port (0: a free one). */
    public DoorDevice start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // closed, or the phone went away mid-packet
                }
            }
        }, "door-device");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Points the app at this door: the system properties edoor.door_host and edoor.door_port. */
    public DoorDevice useAsDoor() {
        System.setProperty("edoor.door_host", "127.0.0.1");
        System.setProperty("edoor.door_port", String.valueOf(getPort()));
        return this;
    }

    public List<Reception> getReceived() {
        return new ArrayList<>(received);
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) throws IOException {
        socket.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        int type = in.read();
        if (type < 0) {
            return;
        }
        byte[] packet = new byte[1 + restLength((byte) type)];
        packet[0] = (byte) type;
        String reason;
        try {
            in.readFully(packet, 1, packet.length - 1);
            reason = check(packet);
        } catch (EOFException e) {
            reason = "packet cut short";
        }
        received.add(new Reception(packet, reason));
        byte result = (byte) (reason == null ? 1 : 0);
        OutputStream out = socket.getOutputStream();
        out.write(new byte[]{packet[0], result, (byte) (packet[0] ^ result)});
        out.flush();
    }

    private int restLength(byte type) {
        if (type == TYPE_WIFI) {
            return WIFI_PACKET_LENGTH - 1;
        } else if (type == TYPE_3G) {
            return HELLO.length + 3 + keyBytes.length + PHONE_MAC_LENGTH + macBytes.length + 1;
        }
        return 0;
    }

    /** The firmware's verdict on a whole packet: null to open, else why not. */
    public String check(byte[] packet) {
        if (packet[0] == TYPE_WIFI) {
            return checkWifi(packet);
        } else if (packet[0] == TYPE_3G) {
            return check3g(packet);
        }
        return "unknown packet type " + packet[0];
    }

    private String checkWifi(byte[] p) {
        if (p.length != WIFI_PACKET_LENGTH) {
            return "length " + p.length;
        }
        if (xor(p, p.length) != 0) {
            return "bad check byte";
        }
        if (!at(p, 1, GROUP_HEAD_CITY) || !at(p, 4, GROUP_HEAD_USER) || !at(p, 7, GROUP_HEAD_KIND)
                || !at(p, 14, GROUP_HEAD_COMMUNITY)) {
            return "not this door's group";
        }
        try {
            int month = p[9] == 0 ? 12 : p[9];
            LocalDateTime sent = LocalDateTime.of(2000 + p[8], month, p[10], p[11], p[12], p[13]);
            if (Math.abs(Duration.between(sent, LocalDateTime.now()).getSeconds()) > CLOCK_TOLERANCE_SECONDS) {
                return "clock off: " + sent;
            }
        } catch (RuntimeException e) {
            return "bad clock bytes";
        }
        if (doorNumber < 1 || doorNumber > MAX_DOOR_NUMBER
                || !at(p, HEAD_LENGTH + (doorNumber - 1) * keyBytes.length, keyBytes)) {
            return "no key for door " + doorNumber;
        }
        return null;
    }

    private String check3g(byte[] p) {
        if (xor(p, p.length - 1) != p[p.length - 1]) {
            return "bad check byte";
        }
        if (!at(p, 1, HELLO)) {
            return "no greeting";
        }
        int keyAt = 1 + HELLO.length + 3;
        if (!at(p, keyAt, keyBytes)) {
            return "wrong key";
        }
        if (!at(p, keyAt + keyBytes.length + PHONE_MAC_LENGTH, macBytes)) {
            return "not this door's module";
        }
        return null;
    }

    private static byte xor(byte[] p, int length) {
        byte x = 0;
        for (int i = 0; i < length; i++) {
            x ^= p[i];
        }
        return x;
    }

    private static boolean at(byte[] p, int offset, byte[] expected) {
        return offset + expected.length <= p.length
                && Arrays.equals(Arrays.copyOfRange(p, offset, offset + expected.length), expected);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Runs a door: DoorDevice KEY MAC [PORT]. */
    public static void main(String[] args) throws Exception {
        DoorDevice door = new DoorDevice(args[0], args[1]).start(args.length > 2 ? Integer.parseInt(args[2]) : 8899);
        System.out.println("door " + args[0] + " listening on 127.0.0.1:" + door.getPort());
        Thread.currentThread().join();
    }
}
