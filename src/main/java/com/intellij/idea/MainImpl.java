package com.intellij.idea;

import com.intellij.ide.a.c.c;
import com.intellij.ide.a.d.a_2;
import com.intellij.ide.a.d.b_2;
import com.intellij.ide.a.q;
import com.intellij.ide.a.y;
import com.intellij.idea.cloudConfig.CloudConfigProviderImpl;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.ui.LicensingFacade;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import kotlin.TypeCastException;

public class MainImpl
{
	private static final String TC_PACKAGE;
	private static final String INSPECTIONS_PACKAGE;
	private static final String BETA_SUFFIX;
	private static String[] args;
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;
	private static Object[] lookupObjects;
	private static String[] lookupNames;

	// Decodes the packed string table used by decryptString.
	static
	{
		initCaches();
		String[] initialArgs = new String[4];
		String[] decoded = new String[6];
		setArgs(initialArgs);
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char chunkLength = '\n';
		int position = -1;
		int key = 17;
		boolean lastBlob = false;
		while (true)
		{
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 53;
					break;
				case 1:
					mask = 9;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 63;
					break;
				case 5:
					mask = 81;
					break;
				default:
					mask = 121;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < blobLength)
			{
				chunkLength = blob.charAt(position);
				continue;
			}
			if (lastBlob)
				break;
			blob = "";
			blobLength = blob.length();
			chunkLength = '\u0004';
			position = -1;
			key = 80;
			lastBlob = true;
		}
		encodedStrings = decoded;
		decodedStrings = new String[6];
		BETA_SUFFIX = decryptString(-25155, 11380);
		INSPECTIONS_PACKAGE = decryptString(-25156, -14898);
		TC_PACKAGE = decryptString(-25157, -10377);
	}

	public static void setArgs(String[] newArgs)
	{
		args = newArgs;
	}

	public static String[] getArgs()
	{
		return args;
	}

	private static TypeCastException castException(TypeCastException e) {
        return e;
    }

    // Decodes the lookup entry for the given key once and caches its text.
    private static int resolveSlot(long key) {
        int slot = (int)(key >>> 46);
        if (lookupNames[slot] != null) {
            return slot;
        }
        Object object = lookupObjects[slot];
        int offset = 0;
        int base;
        switch ((int)(key >>> 42 & 63)) {
        case 0: 
            base = 43;
          break;
        case 1: 
            base = 42;
          break;
        case 2: 
            base = 49;
          break;
        case 3: 
            base = 11;
          break;
        case 4: 
            base = 57;
          break;
        case 5: 
            base = 32;
          break;
        case 6: 
            base = 39;
          break;
        case 7: 
            base = 46;
          break;
        case 8: 
            base = 34;
          break;
        case 9: 
            base = 29;
          break;
        case 10: 
            base = 7;
          break;
        case 11: 
            base = 36;
          break;
        case 12: 
            base = 53;
          break;
        case 13: 
            base = 35;
          break;
        case 14: 
            base = 47;
          break;
        case 15: 
            base = 25;
          break;
        case 16: 
            base = 5;
          break;
        case 17: 
            base = 51;
          break;
        case 18: 
            base = 50;
          break;
        case 19: 
            base = 54;
          break;
        case 20: 
            base = 33;
          break;
        case 21: 
            base = 63;
          break;
        case 22: 
            base = 28;
          break;
        case 23: 
            base = 31;
          break;
        case 24: 
            base = 21;
          break;
        case 25: 
            base = 41;
          break;
        case 26: 
            base = 14;
          break;
        case 27: 
            base = 22;
          break;
        case 28: 
            base = 1;
          break;
        case 29: 
            base = 2;
          break;
        case 30: 
            base = 40;
          break;
        case 31: 
            base = 23;
          break;
        case 32: 
            base = 19;
          break;
        case 33: 
            base = 4;
          break;
        case 34: 
            base = 16;
          break;
        case 35: 
            base = 59;
          break;
        case 36: 
            base = 30;
          break;
        case 37: 
            base = 61;
          break;
        case 38: 
            base = 48;
          break;
        case 39: 
            base = 60;
          break;
        case 40: 
            base = 44;
          break;
        case 41: 
            base = 8;
          break;
        case 42: 
            base = 56;
          break;
        case 43: 
            base = 58;
          break;
        case 44: 
            base = 0;
          break;
        case 45: 
            base = 18;
          break;
        case 46: 
            base = 52;
          break;
        case 47: 
            base = 55;
          break;
        case 48: 
            base = 27;
          break;
        case 49: 
            base = 13;
          break;
        case 50: 
            base = 24;
          break;
        case 51: 
            base = 10;
          break;
        case 52: 
            base = 12;
          break;
        case 53: 
            base = 15;
          break;
        case 54: 
            base = 37;
          break;
        case 55: 
            base = 38;
          break;
        case 56: 
            base = 6;
          break;
        case 57: 
            base = 17;
          break;
        case 58: 
            base = 9;
          break;
        case 59: 
            base = 45;
          break;
        case 60: 
            base = 3;
          break;
        case 61: 
            base = 20;
          break;
        case 62: 
            base = 62;
          break;
        default: 
            base = 26;
        }
        int shift = base;
        int[] keys = new int[6];
        for (int index = 0; index < 6; index++) {
            int value = (int)(key >>> 7 * (5 - index) & 127) - shift;
            if (value < 0) {
                value += 128;
            }
            keys[index] = value;
        }
        char[] chars = ((String)object).toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int value = keys[index % keys.length];
            if (value == 0) {
                break;
            }
            chars[index] = (char)(chars[index] ^ value);
        }
        lookupNames[slot] = new String(chars);
        return slot;
    }

    private static void initCaches() {
        lookupNames = new String[33];
        Object[] os = new Object[33];
        lookupObjects = os;
        os[0] = "";
        os[1] = "";
        os[2] = void.class;
        lookupNames[2] = "";
        os[3] = "";
        os[4] = "";
        os[5] = "";
        os[6] = boolean.class;
        lookupNames[6] = "";
        os[7] = "";
        os[8] = "";
        os[9] = "";
        os[10] = "";
        os[11] = "";
        os[12] = "";
        os[13] = "";
        os[14] = "";
        os[15] = "";
        os[16] = "";
        os[17] = "";
        os[18] = "";
        os[19] = "";
        os[20] = "";
        os[21] = "";
        os[22] = "";
        os[23] = "";
        os[24] = "";
        os[25] = "";
        os[26] = "";
        os[27] = "";
        os[28] = "";
        os[29] = "";
        os[30] = "";
        os[31] = "";
        os[32] = "";
    }

    private static String decryptString(int key, int key1) {
        int slot = (key ^ 0xffff9dbe) & 65535;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int tableValue;
            switch (chars[0] & 255) {
            case 0: 
                tableValue = 136;
              break;
            case 1: 
                tableValue = 48;
              break;
            case 2: 
                tableValue = 184;
              break;
            case 3: 
                tableValue = 81;
              break;
            case 4: 
                tableValue = 20;
              break;
            case 5: 
                tableValue = 51;
              break;
            case 6: 
                tableValue = 64;
              break;
            case 7: 
                tableValue = 115;
              break;
            case 8: 
                tableValue = 110;
              break;
            case 9: 
                tableValue = 129;
              break;
            case 10: 
                tableValue = 234;
              break;
            case 11: 
                tableValue = 1;
              break;
            case 12: 
                tableValue = 165;
              break;
            case 13: 
                tableValue = 75;
              break;
            case 14: 
                tableValue = 107;
              break;
            case 15: 
                tableValue = 186;
              break;
            case 16: 
                tableValue = 46;
              break;
            case 17: 
                tableValue = 29;
              break;
            case 18: 
                tableValue = 137;
              break;
            case 19: 
                tableValue = 156;
              break;
            case 20: 
                tableValue = 247;
              break;
            case 21: 
                tableValue = 11;
              break;
            case 22: 
                tableValue = 47;
              break;
            case 23: 
                tableValue = 131;
              break;
            case 24: 
                tableValue = 182;
              break;
            case 25: 
                tableValue = 85;
              break;
            case 26: 
                tableValue = 145;
              break;
            case 27: 
                tableValue = 66;
              break;
            case 28: 
                tableValue = 16;
              break;
            case 29: 
                tableValue = 198;
              break;
            case 30: 
                tableValue = 181;
              break;
            case 31: 
                tableValue = 34;
              break;
            case 32: 
                tableValue = 112;
              break;
            case 33: 
                tableValue = 2;
              break;
            case 34: 
                tableValue = 169;
              break;
            case 35: 
                tableValue = 80;
              break;
            case 36: 
                tableValue = 237;
              break;
            case 37: 
                tableValue = 245;
              break;
            case 38: 
                tableValue = 226;
              break;
            case 39: 
                tableValue = 58;
              break;
            case 40: 
                tableValue = 10;
              break;
            case 41: 
                tableValue = 124;
              break;
            case 42: 
                tableValue = 70;
              break;
            case 43: 
                tableValue = 38;
              break;
            case 44: 
                tableValue = 42;
              break;
            case 45: 
                tableValue = 195;
              break;
            case 46: 
                tableValue = 82;
              break;
            case 47: 
                tableValue = 130;
              break;
            case 48: 
                tableValue = 36;
              break;
            case 49: 
                tableValue = 78;
              break;
            case 50: 
                tableValue = 76;
              break;
            case 51: 
                tableValue = 4;
              break;
            case 52: 
                tableValue = 22;
              break;
            case 53: 
                tableValue = 231;
              break;
            case 54: 
                tableValue = 0;
              break;
            case 55: 
                tableValue = 27;
              break;
            case 56: 
                tableValue = 239;
              break;
            case 57: 
                tableValue = 225;
              break;
            case 58: 
                tableValue = 134;
              break;
            case 59: 
                tableValue = 57;
              break;
            case 60: 
                tableValue = 19;
              break;
            case 61: 
                tableValue = 254;
              break;
            case 62: 
                tableValue = 223;
              break;
            case 63: 
                tableValue = 106;
              break;
            case 64: 
                tableValue = 13;
              break;
            case 65: 
                tableValue = 220;
              break;
            case 66: 
                tableValue = 9;
              break;
            case 67: 
                tableValue = 119;
              break;
            case 68: 
                tableValue = 83;
              break;
            case 69: 
                tableValue = 238;
              break;
            case 70: 
                tableValue = 155;
              break;
            case 71: 
                tableValue = 228;
              break;
            case 72: 
                tableValue = 62;
              break;
            case 73: 
                tableValue = 52;
              break;
            case 74: 
                tableValue = 144;
              break;
            case 75: 
                tableValue = 213;
              break;
            case 76: 
                tableValue = 99;
              break;
            case 77: 
                tableValue = 104;
              break;
            case 78: 
                tableValue = 168;
              break;
            case 79: 
                tableValue = 50;
              break;
            case 80: 
                tableValue = 166;
              break;
            case 81: 
                tableValue = 233;
              break;
            case 82: 
                tableValue = 255;
              break;
            case 83: 
                tableValue = 230;
              break;
            case 84: 
                tableValue = 28;
              break;
            case 85: 
                tableValue = 142;
              break;
            case 86: 
                tableValue = 101;
              break;
            case 87: 
                tableValue = 224;
              break;
            case 88: 
                tableValue = 98;
              break;
            case 89: 
                tableValue = 183;
              break;
            case 90: 
                tableValue = 73;
              break;
            case 91: 
                tableValue = 158;
              break;
            case 92: 
                tableValue = 251;
              break;
            case 93: 
                tableValue = 133;
              break;
            case 94: 
                tableValue = 89;
              break;
            case 95: 
                tableValue = 175;
              break;
            case 96: 
                tableValue = 243;
              break;
            case 97: 
                tableValue = 143;
              break;
            case 98: 
                tableValue = 23;
              break;
            case 99: 
                tableValue = 127;
              break;
            case 100: 
                tableValue = 229;
              break;
            case 101: 
                tableValue = 221;
              break;
            case 102: 
                tableValue = 72;
              break;
            case 103: 
                tableValue = 212;
              break;
            case 104: 
                tableValue = 93;
              break;
            case 105: 
                tableValue = 79;
              break;
            case 106: 
                tableValue = 187;
              break;
            case 107: 
                tableValue = 240;
              break;
            case 108: 
                tableValue = 91;
              break;
            case 109: 
                tableValue = 203;
              break;
            case 110: 
                tableValue = 164;
              break;
            case 111: 
                tableValue = 193;
              break;
            case 112: 
                tableValue = 153;
              break;
            case 113: 
                tableValue = 69;
              break;
            case 114: 
                tableValue = 177;
              break;
            case 115: 
                tableValue = 43;
              break;
            case 116: 
                tableValue = 161;
              break;
            case 117: 
                tableValue = 200;
              break;
            case 118: 
                tableValue = 244;
              break;
            case 119: 
                tableValue = 128;
              break;
            case 120: 
                tableValue = 3;
              break;
            case 121: 
                tableValue = 111;
              break;
            case 122: 
                tableValue = 242;
              break;
            case 123: 
                tableValue = 163;
              break;
            case 124: 
                tableValue = 122;
              break;
            case 125: 
                tableValue = 235;
              break;
            case 126: 
                tableValue = 249;
              break;
            case 127: 
                tableValue = 218;
              break;
            case 128: 
                tableValue = 246;
              break;
            case 129: 
                tableValue = 215;
              break;
            case 130: 
                tableValue = 33;
              break;
            case 131: 
                tableValue = 92;
              break;
            case 132: 
                tableValue = 135;
              break;
            case 133: 
                tableValue = 170;
              break;
            case 134: 
                tableValue = 202;
              break;
            case 135: 
                tableValue = 178;
              break;
            case 136: 
                tableValue = 102;
              break;
            case 137: 
                tableValue = 31;
              break;
            case 138: 
                tableValue = 206;
              break;
            case 139: 
                tableValue = 214;
              break;
            case 140: 
                tableValue = 125;
              break;
            case 141: 
                tableValue = 54;
              break;
            case 142: 
                tableValue = 194;
              break;
            case 143: 
                tableValue = 67;
              break;
            case 144: 
                tableValue = 21;
              break;
            case 145: 
                tableValue = 157;
              break;
            case 146: 
                tableValue = 105;
              break;
            case 147: 
                tableValue = 117;
              break;
            case 148: 
                tableValue = 30;
              break;
            case 149: 
                tableValue = 74;
              break;
            case 150: 
                tableValue = 86;
              break;
            case 151: 
                tableValue = 120;
              break;
            case 152: 
                tableValue = 109;
              break;
            case 153: 
                tableValue = 116;
              break;
            case 154: 
                tableValue = 171;
              break;
            case 155: 
                tableValue = 88;
              break;
            case 156: 
                tableValue = 188;
              break;
            case 157: 
                tableValue = 219;
              break;
            case 158: 
                tableValue = 190;
              break;
            case 159: 
                tableValue = 114;
              break;
            case 160: 
                tableValue = 77;
              break;
            case 161: 
                tableValue = 201;
              break;
            case 162: 
                tableValue = 149;
              break;
            case 163: 
                tableValue = 14;
              break;
            case 164: 
                tableValue = 152;
              break;
            case 165: 
                tableValue = 172;
              break;
            case 166: 
                tableValue = 180;
              break;
            case 167: 
                tableValue = 179;
              break;
            case 168: 
                tableValue = 174;
              break;
            case 169: 
                tableValue = 41;
              break;
            case 170: 
                tableValue = 185;
              break;
            case 171: 
                tableValue = 49;
              break;
            case 172: 
                tableValue = 6;
              break;
            case 173: 
                tableValue = 32;
              break;
            case 174: 
                tableValue = 146;
              break;
            case 175: 
                tableValue = 216;
              break;
            case 176: 
                tableValue = 118;
              break;
            case 177: 
                tableValue = 53;
              break;
            case 178: 
                tableValue = 60;
              break;
            case 179: 
                tableValue = 167;
              break;
            case 180: 
                tableValue = 159;
              break;
            case 181: 
                tableValue = 176;
              break;
            case 182: 
                tableValue = 207;
              break;
            case 183: 
                tableValue = 61;
              break;
            case 184: 
                tableValue = 12;
              break;
            case 185: 
                tableValue = 95;
              break;
            case 186: 
                tableValue = 5;
              break;
            case 187: 
                tableValue = 196;
              break;
            case 188: 
                tableValue = 121;
              break;
            case 189: 
                tableValue = 141;
              break;
            case 190: 
                tableValue = 24;
              break;
            case 191: 
                tableValue = 96;
              break;
            case 192: 
                tableValue = 15;
              break;
            case 193: 
                tableValue = 113;
              break;
            case 194: 
                tableValue = 97;
              break;
            case 195: 
                tableValue = 151;
              break;
            case 196: 
                tableValue = 56;
              break;
            case 197: 
                tableValue = 162;
              break;
            case 198: 
                tableValue = 217;
              break;
            case 199: 
                tableValue = 39;
              break;
            case 200: 
                tableValue = 55;
              break;
            case 201: 
                tableValue = 8;
              break;
            case 202: 
                tableValue = 204;
              break;
            case 203: 
                tableValue = 103;
              break;
            case 204: 
                tableValue = 236;
              break;
            case 205: 
                tableValue = 65;
              break;
            case 206: 
                tableValue = 205;
              break;
            case 207: 
                tableValue = 71;
              break;
            case 208: 
                tableValue = 84;
              break;
            case 209: 
                tableValue = 37;
              break;
            case 210: 
                tableValue = 100;
              break;
            case 211: 
                tableValue = 197;
              break;
            case 212: 
                tableValue = 59;
              break;
            case 213: 
                tableValue = 90;
              break;
            case 214: 
                tableValue = 44;
              break;
            case 215: 
                tableValue = 199;
              break;
            case 216: 
                tableValue = 123;
              break;
            case 217: 
                tableValue = 248;
              break;
            case 218: 
                tableValue = 139;
              break;
            case 219: 
                tableValue = 191;
              break;
            case 220: 
                tableValue = 222;
              break;
            case 221: 
                tableValue = 108;
              break;
            case 222: 
                tableValue = 132;
              break;
            case 223: 
                tableValue = 17;
              break;
            case 224: 
                tableValue = 232;
              break;
            case 225: 
                tableValue = 209;
              break;
            case 226: 
                tableValue = 26;
              break;
            case 227: 
                tableValue = 45;
              break;
            case 228: 
                tableValue = 150;
              break;
            case 229: 
                tableValue = 18;
              break;
            case 230: 
                tableValue = 227;
              break;
            case 231: 
                tableValue = 25;
              break;
            case 232: 
                tableValue = 189;
              break;
            case 233: 
                tableValue = 253;
              break;
            case 234: 
                tableValue = 241;
              break;
            case 235: 
                tableValue = 63;
              break;
            case 236: 
                tableValue = 148;
              break;
            case 237: 
                tableValue = 87;
              break;
            case 238: 
                tableValue = 210;
              break;
            case 239: 
                tableValue = 147;
              break;
            case 240: 
                tableValue = 173;
              break;
            case 241: 
                tableValue = 94;
              break;
            case 242: 
                tableValue = 160;
              break;
            case 243: 
                tableValue = 7;
              break;
            case 244: 
                tableValue = 192;
              break;
            case 245: 
                tableValue = 40;
              break;
            case 246: 
                tableValue = 138;
              break;
            case 247: 
                tableValue = 250;
              break;
            case 248: 
                tableValue = 154;
              break;
            case 249: 
                tableValue = 35;
              break;
            case 250: 
                tableValue = 252;
              break;
            case 251: 
                tableValue = 126;
              break;
            case 252: 
                tableValue = 208;
              break;
            case 253: 
                tableValue = 140;
              break;
            case 254: 
                tableValue = 211;
              break;
            default: 
                tableValue = 68;
            }
            int seed = tableValue;
            int evenKey = (key1 & 255) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key1 & 65535) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char)(current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 255;
                } else {
                    chars[position] = (char)(current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 255;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }
    private static Class loadClass(long key) {
        Object o = null;
        int slot = resolveSlot(key);
        Object cached = lookupObjects[slot];
        Class loaded;
        try {
            if (cached instanceof String) {
                loaded = Class.forName(lookupNames[slot]);
                lookupObjects[slot] = loaded;
                return loaded;
            }
        }
        catch (Exception e1) {
            throw new RuntimeException(e1.toString());
        }
        loaded = (Class)cached;
        return loaded;
    }

    private static Object[] noArgs() {
        return new Object[0];
    }

    private static Object[] packArgs(Object o, Object o1) {
        return new Object[]{o, o1};
    }

    private static Object[] packArg(Object o) {
        return new Object[]{o};
    }

    private static Method findDeclaredMethod(Class owner, String name, Class returnType, int count, Class[] types) {
        for (Method method : owner.getDeclaredMethods()) {
            if (!method.getName().equals(name) || method.getReturnType() != returnType) continue;
            Class[] parameterTypes = method.getParameterTypes();
            if (parameterTypes.length != count) continue;
            boolean ok = true;
            for (int index = 0; index < count; ++index) {
                if (parameterTypes[index] == types[index]) continue;
                ok = false;
                break;
            }
            if (!ok) continue;
            return method;
        }
        return null;
    }

    private static Method findInterfaceMethod(Class owner, String name, Class returnType, int count, Class[] types) {
        Method method = MainImpl.findDeclaredMethod(owner, name, returnType, count, types);
        if (method != null) {
            return method;
        }
        Class[] interfaces = owner.getInterfaces();
        if (interfaces != null) {
            for (int index = 0; index < interfaces.length; ++index) {
                Method found = MainImpl.findInterfaceMethod(interfaces[index], name, returnType, count, types);
                if (found == null) continue;
                return found;
            }
        }
        return null;
    }

    // The descriptor holds the owner class key, the method name and the parameter and return type keys, separated by '\b'.
    private static Method resolveMethod(long key) {
        int slot = MainImpl.resolveSlot(key);
        Object object = lookupObjects[slot];
        if (object instanceof String) {
            String descriptor = lookupNames[slot];
            int separator = descriptor.indexOf(8);
            Class owner = loadClass(Long.parseLong(descriptor.substring(0, separator), 36));
            int nameEnd = descriptor.indexOf(8, separator + 1);
            String name = descriptor.substring(separator + 1, nameEnd);
            int typeCount = -1;
            int position = nameEnd;
            do {
                ++typeCount;
                ++position;
            } while ((position = descriptor.indexOf(8, position)) > -1);
            int paramCount = typeCount - 1;
            Class[] paramTypes = new Class[paramCount];
            Class returnType = null;
            int start = nameEnd + 1;
            for (int index = 0; index < typeCount; ++index) {
                int end = descriptor.indexOf(8, start);
                returnType = loadClass(Long.parseLong(descriptor.substring(start, end), 36));
                if (index < paramCount) {
                    paramTypes[index] = returnType;
                }
                start = end + 1;
            }
            Class current = owner;
            while (true) {
                Method method;
                if ((method = MainImpl.findDeclaredMethod(current, name, returnType, paramCount, paramTypes)) != null) {
                    lookupObjects[slot] = method;
                    return method;
                }
                if (current.getName().equals("")) break;
                if ((current = current.getSuperclass()) != null) continue;
                current = loadClass(997531167013207L);
                break;
            }
            Class searched = owner;
            while (true) {
                Class[] interfaces;
                if ((interfaces = searched.getInterfaces()) != null) {
                    for (int index = 0; index < interfaces.length; ++index) {
                        Method method;
                        if ((method = MainImpl.findInterfaceMethod(interfaces[index], name, returnType, paramCount, paramTypes)) == null) continue;
                        lookupObjects[slot] = method;
                        return method;
                    }
                }
                if (searched.getName().equals("")) break;
                if ((searched = searched.getSuperclass()) != null) continue;
                searched = loadClass(997531167013207L);
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("").append(owner.getName()).append(' ').append(returnType.getName()).append(' ').append(name).append('(');
            int index = 0;
            while (index < paramCount) {
                buffer.append(paramTypes[index].getName());
                if (++index < paramCount) {
                    buffer.append("");
                }
            }
            buffer.append(')');
            throw new RuntimeException(buffer.toString());
        }
        return (Method)object;
    }

    private MainImpl() {
    }

    protected static void start(String[] args) {
        try {
            Object[] callArgs = packArgs(args, new StartupUtil.AppStarter(){
                private static Object[] lookupObjects;
                private static String[] lookupNames;

                static {
                    initCaches();
                }

                @Override
                public void beforeImportConfigs() {
                    new CloudConfigProviderImpl();
                }

                @Override
                public void start(boolean newConfigFolder) {
                    try {
                        String[] currentArgs = MainImpl.getArgs();
                        Object[] callArgs = packArg(args);
                        Method method = resolveMethod(481748810007577L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        try {
                            callArgs = noArgs();
                            method = resolveMethod(554677493156304L);
                            Object o = null;
                            try {
                                o = method.invoke(null, callArgs);
                            }
                            catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            callArgs = packArg(new q.a_2(){
                                private static Object[] lookupObjects;
                                private static String[] lookupNames;

                                static {
                                    initCaches();
                                }

                                @Override
                                public void proceed() {
                                    try {
                                        String[] currentArgs = MainImpl.getArgs();
                                        Object[] callArgs = noArgs();
                                        Method method = resolveMethod(499415455126613L);
                                        try {
                                            method.invoke(null, callArgs);
                                        }
                                        catch (InvocationTargetException e1) {
                                            throw e1.getTargetException();
                                        }
                                        boolean newConfig = newConfigFolder;
                                        if (currentArgs == null || newConfig) {
                                            if (currentArgs != null) {
                                                callArgs = noArgs();
                                                method = resolveMethod(597848304097248L);
                                                try {
                                                    newConfig = (Boolean) method.invoke(null, callArgs);
                                                }
                                                catch (InvocationTargetException e1) {
                                                    throw e1.getTargetException();
                                                }
                                            }
                                            if (!newConfig) {
                                                callArgs = noArgs();
                                                method = resolveMethod(695344930644293L);
                                                try {
                                                    method.invoke(null, callArgs);
                                                }
                                                catch (InvocationTargetException e1) {
                                                    throw e1.getTargetException();
                                                }
                                            }
                                        }
                                        IdeaApplication application = new IdeaApplication(args);
                                        boolean state;
                                        try {
                                            SwingUtilities.invokeLater(() -> {
                                                try {
                                                    Object[] runArgs = noArgs();
                                                    Method runMethod = resolveMethod(499415455126613L);
                                                    try {
                                                        runMethod.invoke(null, runArgs);
                                                    }
                                                    catch (InvocationTargetException e1) {
                                                        throw e1.getTargetException();
                                                    }
                                                    runArgs = noArgs();
                                                    runMethod = resolveMethod(730305128561354L);
                                                    try {
                                                        runMethod.invoke(application, runArgs);
                                                    }
                                                    catch (InvocationTargetException e1) {
                                                        throw e1.getTargetException();
                                                    }
                                                }
                                                catch (Throwable throwable) {
                                                    throw rethrowUnchecked(throwable);
                                                }
                                            });
                                            if (currentArgs != null) {
                                                return;
                                            }
                                            state = q.j8();
                                        }
                                        catch (TypeCastException e1) {
                                            throw castException(e1);
                                        }
                                        q.cC(state);
                                    }
                                    catch (Throwable throwable) {
                                        throw rethrowUnchecked(throwable);
                                    }
                                }

                                @Override
                                public void cancel() {
                                    System.exit(7);
                                }

                                @Override
                                public boolean cancelMeansShutdown() {
                                    return true;
                                }

                                private static TypeCastException castException(TypeCastException e) {
                                    return e;
                                }

                                private static int resolveSlot(long key) {
                                    int slot = (int)(key >>> 46);
                                    if (lookupNames[slot] != null) {
                                        return slot;
                                    }
                                    Object object = lookupObjects[slot];
                                    int offset = 0;
                                    int base = 0;
                                    switch ((int)(key >>> 42 & 63)) {
                                    case 0: 
                                        base = 52;
                                        break;
                                    case 1: 
                                        base = 63;
                                        break;
                                    case 2: 
                                        base = 55;
                                        break;
                                    case 3: 
                                        base = 28;
                                        break;
                                    case 4: 
                                        base = 2;
                                        break;
                                    case 5: 
                                        base = 35;
                                        break;
                                    case 6: 
                                        base = 15;
                                        break;
                                    case 7: 
                                        base = 57;
                                        break;
                                    case 8: 
                                        base = 12;
                                        break;
                                    case 9: 
                                        base = 23;
                                        break;
                                    case 10: 
                                        base = 30;
                                        break;
                                    case 11: 
                                        base = 16;
                                        break;
                                    case 12: 
                                        base = 43;
                                        break;
                                    case 13: 
                                        base = 59;
                                        break;
                                    case 14: 
                                        base = 8;
                                        break;
                                    case 15: 
                                        base = 49;
                                        break;
                                    case 16: 
                                        base = 18;
                                        break;
                                    case 17: 
                                        base = 60;
                                        break;
                                    case 18: 
                                        base = 36;
                                        break;
                                    case 19: 
                                        base = 29;
                                        break;
                                    case 20: 
                                        base = 19;
                                        break;
                                    case 21: 
                                        base = 4;
                                        break;
                                    case 22: 
                                        base = 17;
                                        break;
                                    case 23: 
                                        base = 9;
                                        break;
                                    case 24: 
                                        base = 20;
                                        break;
                                    case 25: 
                                        base = 24;
                                        break;
                                    case 26: 
                                        base = 44;
                                        break;
                                    case 27: 
                                        base = 32;
                                        break;
                                    case 28: 
                                        base = 51;
                                        break;
                                    case 29: 
                                        base = 50;
                                        break;
                                    case 30: 
                                        base = 5;
                                        break;
                                    case 31: 
                                        base = 40;
                                        break;
                                    case 32: 
                                        base = 1;
                                        break;
                                    case 33: 
                                        base = 25;
                                        break;
                                    case 34: 
                                        base = 39;
                                        break;
                                    case 35: 
                                        base = 3;
                                        break;
                                    case 36: 
                                        base = 10;
                                        break;
                                    case 37: 
                                        base = 13;
                                        break;
                                    case 38: 
                                        base = 33;
                                        break;
                                    case 39: 
                                        base = 38;
                                        break;
                                    case 40: 
                                        base = 14;
                                        break;
                                    case 41: 
                                        base = 27;
                                        break;
                                    case 42: 
                                        base = 56;
                                        break;
                                    case 43: 
                                        base = 62;
                                        break;
                                    case 44: 
                                        base = 6;
                                        break;
                                    case 45: 
                                        base = 42;
                                        break;
                                    case 46: 
                                        base = 58;
                                        break;
                                    case 47: 
                                        base = 21;
                                        break;
                                    case 48: 
                                        base = 53;
                                        break;
                                    case 49: 
                                        base = 41;
                                        break;
                                    case 50: 
                                        base = 31;
                                        break;
                                    case 51: 
                                        base = 46;
                                        break;
                                    case 52: 
                                        base = 37;
                                        break;
                                    case 53: 
                                        base = 0;
                                        break;
                                    case 54: 
                                        base = 11;
                                        break;
                                    case 55: 
                                        base = 7;
                                        break;
                                    case 56: 
                                        base = 26;
                                        break;
                                    case 57: 
                                        base = 22;
                                        break;
                                    case 58: 
                                        base = 54;
                                        break;
                                    case 59: 
                                        base = 61;
                                        break;
                                    case 60: 
                                        base = 48;
                                        break;
                                    case 61: 
                                        base = 45;
                                        break;
                                    case 62: 
                                        base = 47;
                                        break;
                                    default: 
                                        base = 34;
                                    }
                                    int shift = base;
                                    int[] keys = new int[6];
                                    for (int index = 0; index < 6; ++index) {
                                        int value = (int)(key >>> 7 * (5 - index) & 127) - shift;
                                        if (value < 0) {
                                            value += 128;
                                        }
                                        keys[index] = value;
                                    }
                                    char[] chars = ((String)object).toCharArray();
                                    for (int index = 0; index < chars.length; ++index) {
                                        int value = keys[index % keys.length];
                                        if (value == 0) break;
                                        chars[index] = (char)(chars[index] ^ value);
                                    }
                                    lookupNames[slot] = new String(chars);
                                    return slot;
                                }

                                private static void initCaches() {
                                    lookupNames = new String[11];
                                    Object[] os = new Object[11];
                                    lookupObjects = os;
                                    os[0] = "";
                                    os[1] = void.class;
                                    lookupNames[1] = "";
                                    os[2] = "";
                                    os[3] = boolean.class;
                                    lookupNames[3] = "";
                                    os[4] = "";
                                    os[5] = "";
                                    os[6] = "";
                                    os[7] = "";
                                    os[8] = "";
                                    os[9] = "";
                                    os[10] = "";
                                }

                                private static Class loadClass(long key) {
                                    Object o = null;
                                    int slot = resolveSlot(key);
                                    Object cached = lookupObjects[slot];
                                    Class loaded = null;
                                    try {
                                        if (cached instanceof String) {
                                            loaded = Class.forName(lookupNames[slot]);
                                            lookupObjects[slot] = loaded;
                                            return loaded;
                                        }
                                    }
                                    catch (Exception e1) {
                                        throw new RuntimeException(e1.toString());
                                    }
                                    loaded = (Class)cached;
                                    return loaded;
                                }

                                private static Object[] noArgs() {
                                    return new Object[0];
                                }

                                private static Method findDeclaredMethod(Class owner, String name, Class returnType, int count, Class[] types) {
                                    for (Method method : owner.getDeclaredMethods()) {
                                        if (!method.getName().equals(name) || method.getReturnType() != returnType) continue;
                                        Class[] parameterTypes = method.getParameterTypes();
                                        if (parameterTypes.length != count) continue;
                                        boolean ok = true;
                                        for (int index = 0; index < count; ++index) {
                                            if (parameterTypes[index] == types[index]) continue;
                                            ok = false;
                                            break;
                                        }
                                        if (!ok) continue;
                                        return method;
                                    }
                                    return null;
                                }

                                private static Method findInterfaceMethod(Class owner, String name, Class returnType, int count, Class[] types) {
                                    Method method = findDeclaredMethod(owner, name, returnType, count, types);
                                    if (method != null) {
                                        return method;
                                    }
                                    Class[] interfaces = owner.getInterfaces();
                                    if (interfaces != null) {
                                        for (int index = 0; index < interfaces.length; ++index) {
                                            Method found = findInterfaceMethod(interfaces[index], name, returnType, count, types);
                                            if (found == null) continue;
                                            return found;
                                        }
                                    }
                                    return null;
                                }

                                private static Method resolveMethod(long key) {
                                    int slot = resolveSlot(key);
                                    Object object = lookupObjects[slot];
                                    if (object instanceof String) {
                                        String descriptor = lookupNames[slot];
                                        int separator = descriptor.indexOf(8);
                                        Class owner = loadClass(Long.parseLong(descriptor.substring(0, separator), 36));
                                        int nameEnd = descriptor.indexOf(8, separator + 1);
                                        String name = descriptor.substring(separator + 1, nameEnd);
                                        int typeCount = -1;
                                        int position = nameEnd;
                                        do {
                                            ++typeCount;
                                            ++position;
                                        } while ((position = descriptor.indexOf(8, position)) > -1);
                                        int paramCount = typeCount - 1;
                                        Class[] paramTypes = new Class[paramCount];
                                        Class returnType = null;
                                        int start = nameEnd + 1;
                                        for (int index = 0; index < typeCount; ++index) {
                                            int end = descriptor.indexOf(8, start);
                                            returnType = loadClass(Long.parseLong(descriptor.substring(start, end), 36));
                                            if (index < paramCount) {
                                                paramTypes[index] = returnType;
                                            }
                                            start = end + 1;
                                        }
                                        Class current = owner;
                                        while (true) {
                                            Method method;
                                            if ((method = findDeclaredMethod(current, name, returnType, paramCount, paramTypes)) != null) {
                                                lookupObjects[slot] = method;
                                                return method;
                                            }
                                            if (current.getName().equals("")) break;
                                            if ((current = current.getSuperclass()) != null) continue;
                                            current = loadClass(422244800155152L);
                                            break;
                                        }
                                        Class searched = owner;
                                        while (true) {
                                            Class[] interfaces;
                                            if ((interfaces = searched.getInterfaces()) != null) {
                                                for (int index = 0; index < interfaces.length; ++index) {
                                                    Method method;
                                                    if ((method = findInterfaceMethod(interfaces[index], name, returnType, paramCount, paramTypes)) == null) continue;
                                                    lookupObjects[slot] = method;
                                                    return method;
                                                }
                                            }
                                            if (searched.getName().equals("")) break;
                                            if ((searched = searched.getSuperclass()) != null) continue;
                                            searched = loadClass(422244800155152L);
                                        }
                                        StringBuffer buffer = new StringBuffer();
                                        buffer.append("").append(owner.getName()).append(' ').append(returnType.getName()).append(' ').append(name).append('(');
                                        int index = 0;
                                        while (index < paramCount) {
                                            buffer.append(paramTypes[index].getName());
                                            if (++index < paramCount) {
                                                buffer.append("");
                                            }
                                        }
                                        buffer.append(')');
                                        throw new RuntimeException(buffer.toString());
                                    }
                                    return (Method)object;
                                }

                                private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
                                    throw (T) throwable;
                                }
                            });
                            method = resolveMethod(570503832768256L);
                            try {
                                method.invoke(o, callArgs);
                            }
                            catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        catch (TypeCastException e1) {
                            throw castException(e1);
                        }
                        if (!q.ha()) {
                            MainImpl.setArgs(new String[1]);
                        }
                    }
                    catch (Throwable throwable) {
                        throw rethrowUnchecked(throwable);
                    }
                }

                private static TypeCastException castException(TypeCastException e) {
                    return e;
                }

                private static int resolveSlot(long key) {
                    int slot = (int)(key >>> 46);
                    if (lookupNames[slot] != null) {
                        return slot;
                    }
                    Object object = lookupObjects[slot];
                    int offset = 0;
                    int base = 0;
                    switch ((int)(key >>> 42 & 63)) {
                    case 0: 
                        base = 23;
                        break;
                    case 1: 
                        base = 15;
                        break;
                    case 2: 
                        base = 39;
                        break;
                    case 3: 
                        base = 6;
                        break;
                    case 4: 
                        base = 54;
                        break;
                    case 5: 
                        base = 45;
                        break;
                    case 6: 
                        base = 12;
                        break;
                    case 7: 
                        base = 52;
                        break;
                    case 8: 
                        base = 1;
                        break;
                    case 9: 
                        base = 26;
                        break;
                    case 10: 
                        base = 63;
                        break;
                    case 11: 
                        base = 51;
                        break;
                    case 12: 
                        base = 48;
                        break;
                    case 13: 
                        base = 36;
                        break;
                    case 14: 
                        base = 25;
                        break;
                    case 15: 
                        base = 10;
                        break;
                    case 16: 
                        base = 17;
                        break;
                    case 17: 
                        base = 59;
                        break;
                    case 18: 
                        base = 50;
                        break;
                    case 19: 
                        base = 29;
                        break;
                    case 20: 
                        base = 60;
                        break;
                    case 21: 
                        base = 27;
                        break;
                    case 22: 
                        base = 38;
                        break;
                    case 23: 
                        base = 22;
                        break;
                    case 24: 
                        base = 20;
                        break;
                    case 25: 
                        base = 46;
                        break;
                    case 26: 
                        base = 53;
                        break;
                    case 27: 
                        base = 13;
                        break;
                    case 28: 
                        base = 62;
                        break;
                    case 29: 
                        base = 35;
                        break;
                    case 30: 
                        base = 31;
                        break;
                    case 31: 
                        base = 49;
                        break;
                    case 32: 
                        base = 33;
                        break;
                    case 33: 
                        base = 18;
                        break;
                    case 34: 
                        base = 24;
                        break;
                    case 35: 
                        base = 47;
                        break;
                    case 36: 
                        base = 0;
                        break;
                    case 37: 
                        base = 3;
                        break;
                    case 38: 
                        base = 5;
                        break;
                    case 39: 
                        base = 7;
                        break;
                    case 40: 
                        base = 21;
                        break;
                    case 41: 
                        base = 8;
                        break;
                    case 42: 
                        base = 2;
                        break;
                    case 43: 
                        base = 28;
                        break;
                    case 44: 
                        base = 55;
                        break;
                    case 45: 
                        base = 16;
                        break;
                    case 46: 
                        base = 56;
                        break;
                    case 47: 
                        base = 14;
                        break;
                    case 48: 
                        base = 42;
                        break;
                    case 49: 
                        base = 9;
                        break;
                    case 50: 
                        base = 43;
                        break;
                    case 51: 
                        base = 4;
                        break;
                    case 52: 
                        base = 58;
                        break;
                    case 53: 
                        base = 19;
                        break;
                    case 54: 
                        base = 44;
                        break;
                    case 55: 
                        base = 40;
                        break;
                    case 56: 
                        base = 30;
                        break;
                    case 57: 
                        base = 41;
                        break;
                    case 58: 
                        base = 34;
                        break;
                    case 59: 
                        base = 37;
                        break;
                    case 60: 
                        base = 61;
                        break;
                    case 61: 
                        base = 11;
                        break;
                    case 62: 
                        base = 57;
                        break;
                    default: 
                        base = 32;
                    }
                    int shift = base;
                    int[] keys = new int[6];
                    for (int index = 0; index < 6; ++index) {
                        int value = (int)(key >>> 7 * (5 - index) & 127) - shift;
                        if (value < 0) {
                            value += 128;
                        }
                        keys[index] = value;
                    }
                    char[] chars = ((String)object).toCharArray();
                    for (int index = 0; index < chars.length; ++index) {
                        int value = keys[index % keys.length];
                        if (value == 0) break;
                        chars[index] = (char)(chars[index] ^ value);
                    }
                    lookupNames[slot] = new String(chars);
                    return slot;
                }

                private static void initCaches() {
                    lookupNames = new String[9];
                    Object[] os = new Object[9];
                    lookupObjects = os;
                    os[0] = "";
                    os[1] = "";
                    os[2] = void.class;
                    lookupNames[2] = "";
                    os[3] = "";
                    os[4] = "";
                    os[5] = "";
                    os[6] = "";
                    os[7] = "";
                    os[8] = "";
                }

                private static Class loadClass(long key) {
                    Object o = null;
                    int slot = resolveSlot(key);
                    Object cached = lookupObjects[slot];
                    Class loaded = null;
                    try {
                        if (cached instanceof String) {
                            loaded = Class.forName(lookupNames[slot]);
                            lookupObjects[slot] = loaded;
                            return loaded;
                        }
                    }
                    catch (Exception e1) {
                        throw new RuntimeException(e1.toString());
                    }
                    loaded = (Class)cached;
                    return loaded;
                }

                private static Object[] noArgs() {
                    return new Object[0];
                }

                private static Object[] packArg(Object o) {
                    return new Object[]{o};
                }

                private static Method findDeclaredMethod(Class owner, String name, Class returnType, int count, Class[] types) {
                    for (Method method : owner.getDeclaredMethods()) {
                        if (!method.getName().equals(name) || method.getReturnType() != returnType) continue;
                        Class[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes.length != count) continue;
                        boolean ok = true;
                        for (int index = 0; index < count; ++index) {
                            if (parameterTypes[index] == types[index]) continue;
                            ok = false;
                            break;
                        }
                        if (!ok) continue;
                        return method;
                    }
                    return null;
                }

                private static Method findInterfaceMethod(Class owner, String name, Class returnType, int count, Class[] types) {
                    Method method = findDeclaredMethod(owner, name, returnType, count, types);
                    if (method != null) {
                        return method;
                    }
                    Class[] interfaces = owner.getInterfaces();
                    if (interfaces != null) {
                        for (int index = 0; index < interfaces.length; ++index) {
                            Method found = findInterfaceMethod(interfaces[index], name, returnType, count, types);
                            if (found == null) continue;
                            return found;
                        }
                    }
                    return null;
                }

                private static Method resolveMethod(long key) {
                    int slot = resolveSlot(key);
                    Object object = lookupObjects[slot];
                    if (object instanceof String) {
                        String descriptor = lookupNames[slot];
                        int separator = descriptor.indexOf(8);
                        Class owner = loadClass(Long.parseLong(descriptor.substring(0, separator), 36));
                        int nameEnd = descriptor.indexOf(8, separator + 1);
                        String name = descriptor.substring(separator + 1, nameEnd);
                        int typeCount = -1;
                        int position = nameEnd;
                        do {
                            ++typeCount;
                            ++position;
                        } while ((position = descriptor.indexOf(8, position)) > -1);
                        int paramCount = typeCount - 1;
                        Class[] paramTypes = new Class[paramCount];
                        Class returnType = null;
                        int start = nameEnd + 1;
                        for (int index = 0; index < typeCount; ++index) {
                            int end = descriptor.indexOf(8, start);
                            returnType = loadClass(Long.parseLong(descriptor.substring(start, end), 36));
                            if (index < paramCount) {
                                paramTypes[index] = returnType;
                            }
                            start = end + 1;
                        }
                        Class current = owner;
                        while (true) {
                            Method method;
                            if ((method = findDeclaredMethod(current, name, returnType, paramCount, paramTypes)) != null) {
                                lookupObjects[slot] = method;
                                return method;
                            }
                            if (current.getName().equals("")) break;
                            if ((current = current.getSuperclass()) != null) continue;
                            current = loadClass(375954701354207L);
                            break;
                        }
                        Class searched = owner;
                        while (true) {
                            Class[] interfaces;
                            if ((interfaces = searched.getInterfaces()) != null) {
                                for (int index = 0; index < interfaces.length; ++index) {
                                    Method method;
                                    if ((method = findInterfaceMethod(interfaces[index], name, returnType, paramCount, paramTypes)) == null) continue;
                                    lookupObjects[slot] = method;
                                    return method;
                                }
                            }
                            if (searched.getName().equals("")) break;
                            if ((searched = searched.getSuperclass()) != null) continue;
                            searched = loadClass(375954701354207L);
                        }
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("").append(owner.getName()).append(' ').append(returnType.getName()).append(' ').append(name).append('(');
                        int index = 0;
                        while (index < paramCount) {
                            buffer.append(paramTypes[index].getName());
                            if (++index < paramCount) {
                                buffer.append("");
                            }
                        }
                        buffer.append(')');
                        throw new RuntimeException(buffer.toString());
                    }
                    return (Method)object;
                }

                private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
                    throw (T) throwable;
                }
            });
            Method method = MainImpl.resolveMethod(2184234865266792L);
            try {
                method.invoke(null, callArgs);
            }
            catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw MainImpl.rethrowUnchecked(throwable);
        }
    }

    private static void initLicensing(String[] args) {
        try {
            String[] currentArgs = MainImpl.getArgs();
            Object[] callArgs = MainImpl.noArgs();
            Method method = MainImpl.resolveMethod(1192525845727612L);
            ApplicationInfoEx appInfo;
            try {
                appInfo = (ApplicationInfoEx)method.invoke(null, callArgs);
            }
            catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            // The checks run in order; the first one that matches registers its instance and ends the search.
            register: {
                boolean matched;
                if (currentArgs != null) {
                    String expected = decryptString(-25157, -10377);
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1561491961788429L);
                    String actual;
                    try {
                        actual = (String)method.invoke(appInfo, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    if (expected.equals(actual)) {
                        callArgs = MainImpl.packArg(new b_2());
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                }
                callArgs = MainImpl.packArg(args);
                method = MainImpl.resolveMethod(2018412083006392L);
                try {
                    matched = (Boolean)method.invoke(null, callArgs);
                }
                catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                if (currentArgs != null) {
                    if (matched) {
                        callArgs = MainImpl.packArg(new c());
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(2146959035961546L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (matched) {
                        String expected = decryptString(-25156, -14898);
                        callArgs = MainImpl.noArgs();
                        method = MainImpl.resolveMethod(1561491961788429L);
                        String actual;
                        try {
                            actual = (String)method.invoke(appInfo, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (expected.equals(actual)) {
                            callArgs = MainImpl.packArg(new a_2());
                            method = MainImpl.resolveMethod(1709124951184505L);
                            try {
                                method.invoke(null, callArgs);
                            }
                            catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            break register;
                        }
                        callArgs = MainImpl.noArgs();
                        method = MainImpl.resolveMethod(1326150928011484L);
                        try {
                            matched = (Boolean)method.invoke(appInfo, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!matched) {
                            callArgs = MainImpl.packArg(appInfo);
                            method = MainImpl.resolveMethod(2064934991090274L);
                            try {
                                matched = (Boolean)method.invoke(null, callArgs);
                            }
                            catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        if (matched) {
                            callArgs = MainImpl.packArg(new com.intellij.ide.a.b.b_2());
                        } else {
                            callArgs = MainImpl.packArg(new com.intellij.ide.a.b.c());
                        }
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1656820748123272L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (matched) {
                        callArgs = MainImpl.packArg(new com.intellij.ide.a.k.c());
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1924539089614288L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (matched) {
                        callArgs = MainImpl.packArg(new com.intellij.ide.a.i.c());
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1795720177429193L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (matched) {
                        callArgs = MainImpl.packArg(new com.intellij.ide.a.j.b_2());
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1259155506539917L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (matched) {
                        callArgs = MainImpl.packArg(new com.intellij.ide.a.a.c());
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1433434771474437L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (matched) {
                        callArgs = MainImpl.noArgs();
                        method = MainImpl.resolveMethod(1326150928011484L);
                        try {
                            matched = (Boolean)method.invoke(appInfo, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!matched) {
                            callArgs = MainImpl.packArg(appInfo);
                            method = MainImpl.resolveMethod(2064934991090274L);
                            try {
                                matched = (Boolean)method.invoke(null, callArgs);
                            }
                            catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        if (matched) {
                            callArgs = MainImpl.packArg(new com.intellij.ide.a.e.b_2());
                        } else {
                            callArgs = MainImpl.packArg(new com.intellij.ide.a.e.c());
                        }
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1870711224115825L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (matched) {
                        callArgs = MainImpl.noArgs();
                        method = MainImpl.resolveMethod(1326150928011484L);
                        try {
                            matched = (Boolean)method.invoke(appInfo, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!matched) {
                            callArgs = MainImpl.packArg(appInfo);
                            method = MainImpl.resolveMethod(2064934991090274L);
                            try {
                                matched = (Boolean)method.invoke(null, callArgs);
                            }
                            catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        if (matched) {
                            callArgs = MainImpl.packArg(new com.intellij.ide.a.h.a_2());
                        } else {
                            callArgs = MainImpl.packArg(new com.intellij.ide.a.h.b_2());
                        }
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1527432991618523L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }

                    if (matched) {
                        callArgs = MainImpl.noArgs();
                        method = MainImpl.resolveMethod(1326150928011484L);
                        try {
                            matched = (Boolean)method.invoke(appInfo, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        if (!matched) {
                            callArgs = MainImpl.packArg(appInfo);
                            method = MainImpl.resolveMethod(2064934991090274L);
                            try {
                                matched = (Boolean)method.invoke(null, callArgs);
                            }
                            catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        if (matched) {
                            callArgs = MainImpl.packArg(new com.intellij.ide.a.g.a_2());
                        } else {
                            callArgs = MainImpl.packArg(new com.intellij.ide.a.g.a_2());
                        }
                        method = MainImpl.resolveMethod(1709124951184505L);
                        try {
                            method.invoke(null, callArgs);
                        }
                        catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        break register;
                    }
                    callArgs = MainImpl.noArgs();
                    method = MainImpl.resolveMethod(1342556054922948L);
                    try {
                        matched = (Boolean)method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                if (matched) {
                    callArgs = MainImpl.packArg(new com.intellij.ide.a.f.b_2());
                    method = MainImpl.resolveMethod(1709124951184505L);
                    try {
                        method.invoke(null, callArgs);
                    }
                    catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            }
            LicensingFacade.ourInstance = new y();
        }
        catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private static boolean containsMarker(ApplicationInfoEx info) {
        try {
            String[] currentArgs = MainImpl.getArgs();
            Object[] callArgs = MainImpl.noArgs();
            Method method = MainImpl.resolveMethod(2254131202647286L);
            String value;
            try {
                value = (String)method.invoke(info, callArgs);
            }
            catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            if (currentArgs != null && value == null) {
                return false;
            }
            return value.contains(decryptString(-25158, -24984));
        }
        catch (Throwable throwable) {
            throw MainImpl.rethrowUnchecked(throwable);
        }
    }

    static void access$000(String[] args) {
        try {
            Object[] callArgs = MainImpl.packArg(args);
            Method method = MainImpl.resolveMethod(1121332292574596L);
            try {
                method.invoke(null, callArgs);
            }
            catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        }
        catch (Throwable throwable) {
            throw MainImpl.rethrowUnchecked(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
