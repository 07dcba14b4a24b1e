/*
 * Maps Android Bluetooth device-class codes to constant-style text labels for recorded devices. A
 * static initializer fills a hash map once, when the class loads, and then freezes it as
 * unmodifiable. The map holds full device-class codes for the computer, phone, audio-video,
 * wearable, toy and health groups, plus one major-class code. describe tries the full device class
 * first, then the major class, and finally falls back to the literal "UNCATEGORIZED", so it never
 * returns null.
 */
package com.quanoto.rpm.studyphoneusagetracker.bluetooth;

import android.bluetooth.BluetoothClass;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes Bluetooth classes in human friendly format.
 */
public class BluetoothClassNames {
    /**
     * Keyed by the integer constants of BluetoothClass.Device. Nothing changes it after the static
     * block, so describe only ever reads it.
     */
    private static final Map<Integer, String> NAMES;
    static {
        // Built locally and published only through the unmodifiable wrapper below. The field
        // therefore never exposes a mutable map.
        final Map<Integer, String> names = new HashMap<>();
        // Computer classes
        names.put(BluetoothClass.Device.COMPUTER_UNCATEGORIZED, "COMPUTER_UNCATEGORIZED");
        names.put(BluetoothClass.Device.COMPUTER_DESKTOP, "COMPUTER_DESKTOP");
        names.put(BluetoothClass.Device.COMPUTER_SERVER, "COMPUTER_SERVER");
        names.put(BluetoothClass.Device.COMPUTER_LAPTOP, "COMPUTER_LAPTOP");
        names.put(BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA, "COMPUTER_HANDHELD_PC_PDA");
        names.put(BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA, "COMPUTER_PALM_SIZE_PC_PDA");
        names.put(BluetoothClass.Device.COMPUTER_WEARABLE, "COMPUTER_WEARABLE");
        // Phone classes
        names.put(BluetoothClass.Device.PHONE_UNCATEGORIZED, "PHONE_UNCATEGORIZED");
        names.put(BluetoothClass.Device.PHONE_CELLULAR, "PHONE_CELLULAR");
        names.put(BluetoothClass.Device.PHONE_CORDLESS, "PHONE_CORDLESS");
        names.put(BluetoothClass.Device.PHONE_SMART, "PHONE_SMART");
        names.put(BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY, "PHONE_MODEM_OR_GATEWAY");
        names.put(BluetoothClass.Device.PHONE_ISDN, "PHONE_ISDN");
        // Audio-video classes
        names.put(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED, "AUDIO_VIDEO_UNCATEGORIZED");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET, "AUDIO_VIDEO_WEARABLE_HEADSET");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE, "AUDIO_VIDEO_HANDSFREE");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE, "AUDIO_VIDEO_MICROPHONE");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER, "AUDIO_VIDEO_LOUDSPEAKER");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, "AUDIO_VIDEO_HEADPHONES");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO, "AUDIO_VIDEO_PORTABLE_AUDIO");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO, "AUDIO_VIDEO_CAR_AUDIO");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX, "AUDIO_VIDEO_SET_TOP_BOX");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO, "AUDIO_VIDEO_HIFI_AUDIO");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_VCR, "AUDIO_VIDEO_VCR");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA, "AUDIO_VIDEO_VIDEO_CAMERA");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER, "AUDIO_VIDEO_CAMCORDER");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR, "AUDIO_VIDEO_VIDEO_MONITOR");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER, "AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING, "AUDIO_VIDEO_VIDEO_CONFERENCING");
        names.put(BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY, "AUDIO_VIDEO_VIDEO_GAMING_TOY");
        // Wearable classes
        names.put(BluetoothClass.Device.WEARABLE_UNCATEGORIZED, "WEARABLE_UNCATEGORIZED");
        names.put(BluetoothClass.Device.WEARABLE_WRIST_WATCH, "WEARABLE_WRIST_WATCH");
        names.put(BluetoothClass.Device.WEARABLE_PAGER, "WEARABLE_PAGER");
        names.put(BluetoothClass.Device.WEARABLE_JACKET, "WEARABLE_JACKET");
        names.put(BluetoothClass.Device.WEARABLE_HELMET, "WEARABLE_HELMET");
        names.put(BluetoothClass.Device.WEARABLE_GLASSES, "WEARABLE_GLASSES");
        // Toy classes
        names.put(BluetoothClass.Device.TOY_UNCATEGORIZED, "TOY_UNCATEGORIZED");
        names.put(BluetoothClass.Device.TOY_ROBOT, "TOY_ROBOT");
        names.put(BluetoothClass.Device.TOY_VEHICLE, "TOY_VEHICLE");
        names.put(BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE, "TOY_DOLL_ACTION_FIGURE");
        names.put(BluetoothClass.Device.TOY_CONTROLLER, "TOY_CONTROLLER");
        names.put(BluetoothClass.Device.TOY_GAME, "TOY_GAME");
        // Health classes
        names.put(BluetoothClass.Device.HEALTH_UNCATEGORIZED, "HEALTH_UNCATEGORIZED");
        names.put(BluetoothClass.Device.HEALTH_BLOOD_PRESSURE, "HEALTH_BLOOD_PRESSURE");
        names.put(BluetoothClass.Device.HEALTH_THERMOMETER, "HEALTH_THERMOMETER");
        names.put(BluetoothClass.Device.HEALTH_WEIGHING, "HEALTH_WEIGHING");
        names.put(BluetoothClass.Device.HEALTH_GLUCOSE, "HEALTH_GLUCOSE");
        names.put(BluetoothClass.Device.HEALTH_PULSE_OXIMETER, "HEALTH_PULSE_OXIMETER");
        names.put(BluetoothClass.Device.HEALTH_PULSE_RATE, "HEALTH_PULSE_RATE");
        names.put(BluetoothClass.Device.HEALTH_DATA_DISPLAY, "HEALTH_DATA_DISPLAY");
        // Major class only
        names.put(BluetoothClass.Device.Major.PERIPHERAL, "PERIPHERAL");
        // Wrapping is the last step, so no caller can add or remove labels later.
        NAMES = Collections.unmodifiableMap(names);
    }

    /**
     * bluetoothClass must be non-null because it is dereferenced at once. The result is always one
     * of the map's labels or "UNCATEGORIZED".
     */
    public static String describe(BluetoothClass bluetoothClass) {
        // getDeviceClass carries both the major and the minor bits, so the first lookup matches
        // only exact subclasses listed above.
        String name = NAMES.get(bluetoothClass.getDeviceClass());
        if (name == null) name = NAMES.get(bluetoothClass.getMajorDeviceClass());
        // Reached when neither the full code nor its major class has a label, for example a major
        // class other than the six groups and PERIPHERAL.
        if (name == null) name = "UNCATEGORIZED";

        return name;
    }
}
