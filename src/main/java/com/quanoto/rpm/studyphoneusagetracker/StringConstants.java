/*
 * Builds two string constants when the class is initialized, each from a fixed table of bytes
 * computed inside an anonymous object's toString. For each index, an int literal is stored in the
 * object's value field, shifted right without sign by a fixed count, and narrowed to a byte. The
 * finished array becomes a String through the platform default charset. Because both fields are
 * static final and call toString at once, the work runs a single time, on first use of the class,
 * and only the resulting strings are kept.
 */
package com.quanoto.rpm.studyphoneusagetracker;

/**
 Encoded string constants, decoded when the class is loaded.
*/
public final class StringConstants {

  /**
   * The anonymous Object only hosts toString; calling toString immediately stores the String, not
   * the object, in the field.
   */
  public final static String primaryString = new Object() {
    // Scratch storage reused for every byte; its value carries nothing from one step to the next.
    int value;
    @Override
    public String toString() {
      // The array length fixes the string at 40 bytes, and indices 0 to 39 are each written
      // exactly once below.
      byte[] bytes = new byte[40];
      value = -1119514971;
      // The cast keeps only the low 8 bits of the shifted value; for example 0x12345678 >>> 8
      // gives 0x00123456, which narrows to 0x56. Every shift count in this table lies between 1
      // and 24.
      bytes[0] = (byte) (value >>> 10);
      value = -910776626;
      bytes[1] = (byte) (value >>> 5);
      value = 1368782990;
      bytes[2] = (byte) (value >>> 19);
      value = 1487812039;
      bytes[3] = (byte) (value >>> 8);
      value = -1865843271;
      bytes[4] = (byte) (value >>> 18);
      value = 1251697686;
      bytes[5] = (byte) (value >>> 15);
      value = 1151310209;
      bytes[6] = (byte) (value >>> 6);
      value = 911684660;
      bytes[7] = (byte) (value >>> 8);
      value = 935092194;
      bytes[8] = (byte) (value >>> 24);
      value = -1618688498;
      bytes[9] = (byte) (value >>> 10);
      value = -81152017;
      bytes[10] = (byte) (value >>> 11);
      value = 381987611;
      bytes[11] = (byte) (value >>> 17);
      value = 133405577;
      bytes[12] = (byte) (value >>> 7);
      value = -1221039952;
      bytes[13] = (byte) (value >>> 16);
      value = 55235981;
      bytes[14] = (byte) (value >>> 20);
      value = 841075602;
      bytes[15] = (byte) (value >>> 24);
      value = -1014677042;
      bytes[16] = (byte) (value >>> 20);
      value = -856963555;
      bytes[17] = (byte) (value >>> 4);
      value = -825542909;
      bytes[18] = (byte) (value >>> 17);
      value = -1701821757;
      bytes[19] = (byte) (value >>> 23);
      value = -645627133;
      bytes[20] = (byte) (value >>> 22);
      value = -1398249081;
      bytes[21] = (byte) (value >>> 21);
      value = 147882031;
      bytes[22] = (byte) (value >>> 18);
      value = 821539947;
      bytes[23] = (byte) (value >>> 23);
      value = 271681326;
      bytes[24] = (byte) (value >>> 15);
      value = 1094713539;
      bytes[25] = (byte) (value >>> 2);
      value = 1974887391;
      bytes[26] = (byte) (value >>> 8);
      value = 347120220;
      bytes[27] = (byte) (value >>> 15);
      value = 221887883;
      bytes[28] = (byte) (value >>> 16);
      value = -1819541496;
      bytes[29] = (byte) (value >>> 20);
      value = 1363502426;
      bytes[30] = (byte) (value >>> 8);
      value = 1165171309;
      bytes[31] = (byte) (value >>> 1);
      value = 907675144;
      bytes[32] = (byte) (value >>> 24);
      value = 1657211962;
      bytes[33] = (byte) (value >>> 24);
      value = 860236760;
      bytes[34] = (byte) (value >>> 23);
      value = 408891786;
      bytes[35] = (byte) (value >>> 3);
      value = 735597512;
      bytes[36] = (byte) (value >>> 14);
      value = -988101408;
      bytes[37] = (byte) (value >>> 9);
      value = -660147451;
      bytes[38] = (byte) (value >>> 22);
      value = -1988039897;
      bytes[39] = (byte) (value >>> 3);
      // new String(byte[]) decodes with the default charset, so any byte outside ASCII is read
      // according to that charset.
      return new String(bytes);
    }
  }.toString();

  /**
   * Built the same way as primaryString, from its own table.
   */
  public final static String secondaryString = new Object() {
    int value;
    @Override
    public String toString() {
      // Here the length is 56 bytes, and indices 0 to 55 are each written exactly once below.
      byte[] bytes = new byte[56];
      value = -51110599;
      // As above, only the low 8 bits of each shifted literal survive; shift counts again range
      // from 1 to 24.
      bytes[0] = (byte) (value >>> 2);
      value = 1702559338;
      bytes[1] = (byte) (value >>> 1);
      value = -1166052478;
      bytes[2] = (byte) (value >>> 23);
      value = -989093356;
      bytes[3] = (byte) (value >>> 18);
      value = 722201245;
      bytes[4] = (byte) (value >>> 23);
      value = -129094148;
      bytes[5] = (byte) (value >>> 16);
      value = 1791258724;
      bytes[6] = (byte) (value >>> 21);
      value = 1824855157;
      bytes[7] = (byte) (value >>> 10);
      value = 762949757;
      bytes[8] = (byte) (value >>> 11);
      value = -756131027;
      bytes[9] = (byte) (value >>> 3);
      value = 696731571;
      bytes[10] = (byte) (value >>> 8);
      value = 446788781;
      bytes[11] = (byte) (value >>> 8);
      value = -505697871;
      bytes[12] = (byte) (value >>> 5);
      value = 331170441;
      bytes[13] = (byte) (value >>> 22);
      value = 302927852;
      bytes[14] = (byte) (value >>> 22);
      value = 215534767;
      bytes[15] = (byte) (value >>> 1);
      value = -1730101151;
      bytes[16] = (byte) (value >>> 22);
      value = 885124024;
      bytes[17] = (byte) (value >>> 18);
      value = 442584192;
      bytes[18] = (byte) (value >>> 19);
      value = 883738667;
      bytes[19] = (byte) (value >>> 24);
      value = 2031029735;
      bytes[20] = (byte) (value >>> 24);
      value = 1832355572;
      bytes[21] = (byte) (value >>> 15);
      value = 1095564909;
      bytes[22] = (byte) (value >>> 1);
      value = 1506570984;
      bytes[23] = (byte) (value >>> 22);
      value = -224488877;
      bytes[24] = (byte) (value >>> 17);
      value = 288258047;
      bytes[25] = (byte) (value >>> 18);
      value = 963562302;
      bytes[26] = (byte) (value >>> 24);
      value = -2123560853;
      bytes[27] = (byte) (value >>> 16);
      value = 1395435110;
      bytes[28] = (byte) (value >>> 9);
      value = 1681899243;
      bytes[29] = (byte) (value >>> 24);
      value = 318842765;
      bytes[30] = (byte) (value >>> 7);
      value = -1852618016;
      bytes[31] = (byte) (value >>> 5);
      value = -2063813353;
      bytes[32] = (byte) (value >>> 7);
      value = -14504314;
      bytes[33] = (byte) (value >>> 1);
      value = -1117640575;
      bytes[34] = (byte) (value >>> 16);
      value = -278370679;
      bytes[35] = (byte) (value >>> 13);
      value = 187805585;
      bytes[36] = (byte) (value >>> 15);
      value = 1107945273;
      bytes[37] = (byte) (value >>> 5);
      value = 318349647;
      bytes[38] = (byte) (value >>> 7);
      value = 112391493;
      bytes[39] = (byte) (value >>> 2);
      value = -2098700685;
      bytes[40] = (byte) (value >>> 6);
      value = -1190074073;
      bytes[41] = (byte) (value >>> 18);
      value = 837788487;
      bytes[42] = (byte) (value >>> 3);
      value = -854210588;
      bytes[43] = (byte) (value >>> 18);
      value = -1245281138;
      bytes[44] = (byte) (value >>> 12);
      value = -1689894291;
      bytes[45] = (byte) (value >>> 19);
      value = -254464370;
      bytes[46] = (byte) (value >>> 12);
      value = 1003293564;
      bytes[47] = (byte) (value >>> 10);
      value = 1730706283;
      bytes[48] = (byte) (value >>> 24);
      value = 2141781354;
      bytes[49] = (byte) (value >>> 2);
      value = 2086949080;
      bytes[50] = (byte) (value >>> 2);
      value = -434314473;
      bytes[51] = (byte) (value >>> 20);
      value = -1631803709;
      bytes[52] = (byte) (value >>> 7);
      value = 151360594;
      bytes[53] = (byte) (value >>> 6);
      value = 139690975;
      bytes[54] = (byte) (value >>> 4);
      value = -990622117;
      bytes[55] = (byte) (value >>> 18);
      // Decoded with the default charset, like primaryString.
      return new String(bytes);
    }
  }.toString();
}
