package com.quanoto.rpm.timesync

import java.nio.ByteBuffer

// Reads chars until a NUL terminator.
fun ByteBuffer.readString(): String {
    val sb = StringBuffer()
    while (true) {
        // Reads two bytes per char; a missing terminator ends in BufferUnderflowException.
        val c = this.char
        if (c == 0.toChar()) {
            break
        }
        sb.append(c)
    }
    return sb.toString()

}

fun ByteBuffer.writeString(string: String)
{
    string.forEach { char -> putChar(char) }
    putChar(0.toChar())
}

// Two bytes per char, including the NUL terminator.
fun String.sizeOfString() : Int{
    return 2 * (this.length + 1)
}
