package com.jetbrains.ls.lookup;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;

/**
 * Trust manager backed by a key store file; the key store is reloaded whenever the file's modification time changes.
 */
class KeyStoreTrustManager implements X509TrustManager {
  private static final X509TrustManager[] EMPTY_MANAGERS = new X509TrustManager[0];
  private static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];
  private static final String[] stringTable;
  private static final String[] decryptedStrings;
  private static Object[] memberCache;
  private static String[] stringCache;

  private final @NotNull File keyStoreFile;
  private final @NotNull char[] password;
  private volatile @NotNull X509TrustManager[] trustManagers;
  private volatile long lastModified;

  public KeyStoreTrustManager(@NotNull String keyStorePath, @NotNull String keyStorePassword) {
    trustManagers = EMPTY_MANAGERS;
    lastModified = -1L;
    keyStoreFile = new File(keyStorePath);
    password = keyStorePassword.toCharArray();
  }

  @Override
  public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
    for (X509TrustManager manager : this.getTrustManagers()) {
      try {
        manager.checkClientTrusted(x509Certificates, s);
        return;
      } catch (CertificateException ignored) {
        // try the next manager
      }
    }

    throw new CertificateException();
  }

  @Override
  public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
    boolean flag = Switches.isActive();
    X509TrustManager[] managers = this.getTrustManagers();
    int count = managers.length;

    for (int i = 0; i < count; ++i) {
      X509TrustManager manager = managers[i];

      try {
        manager.checkServerTrusted(x509Certificates, s);
        return;
      } catch (CertificateException e) {
        if (flag) {
          break;
        }
      }
    }

    throw new CertificateException();
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    boolean flag = Switches.isActive();
    X509TrustManager[] managers = this.getTrustManagers();
    if (!flag && managers.length == 0) {
      return EMPTY_CERTIFICATES;
    }

    if (flag || managers.length == 1) {
      return managers[0].getAcceptedIssuers();
    }

    List<X509Certificate> certificates = new ArrayList<>();
    for (X509TrustManager manager : managers) {
      X509Certificate[] acceptedIssuers = manager.getAcceptedIssuers();
      if (acceptedIssuers != null) {
        certificates.addAll(Arrays.asList(acceptedIssuers));
      }
    }

    return certificates.toArray(EMPTY_CERTIFICATES);
  }

  @NotNull
  private X509TrustManager[] getTrustManagers() {
    long modified = this.keyStoreFile.lastModified();
    boolean flag = Switches.isActive();
    if (!flag && this.lastModified != modified) {
      this.lastModified = modified;
      this.trustManagers = EMPTY_MANAGERS;
      try {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(decryptString(21869, -822));
        Object keyStoreArgument = resolveMethod(541512873100338L).invoke(null, emptyArgs());
        KeyStore keyStore = (KeyStore) resolveMethod(461842007763589L).invoke(null, singletonArgs(keyStoreArgument));
        InputStream inputStream = new BufferedInputStream(new FileInputStream(this.keyStoreFile));

        try {
          resolveMethod(629322616989769L).invoke(keyStore, pairArgs(inputStream, this.password));
        } finally {
          inputStream.close();
        }

        factory.init(keyStore);
        TrustManager[] managers = factory.getTrustManagers();
        if (managers != null) {
          List<X509TrustManager> trustManagers = new ArrayList<>();

          for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
              trustManagers.add((X509TrustManager) manager);
            }
          }

          this.trustManagers = trustManagers.toArray(EMPTY_MANAGERS);
        }
      } catch (Throwable ignored) {
        // a key store that can't be loaded leaves no trusted managers
      }
    }

    return this.trustManagers;
  }

  // Decodes an entry of the string table; the result is cached.
  private static String decryptString(int id, int encoded) {
    int index = (id ^ 21867) & '\uffff';
    if (decryptedStrings[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      byte seed;
      switch (chars[0] & 255) {
        case 0 -> seed = -113;
        case 1 -> seed = 112;
        case 2 -> seed = -92;
        case 3 -> seed = -120;
        case 4 -> seed = -110;
        case 5 -> seed = -121;
        case 6 -> seed = 9;
        case 7 -> seed = 86;
        case 8 -> seed = -37;
        case 9 -> seed = 60;
        case 10 -> seed = 35;
        case 11 -> seed = -8;
        case 12 -> seed = -54;
        case 13 -> seed = 2;
        case 14 -> seed = -13;
        case 15 -> seed = -62;
        case 16 -> seed = 29;
        case 17 -> seed = -23;
        case 18 -> seed = -10;
        case 19 -> seed = 15;
        case 20 -> seed = 31;
        case 21 -> seed = 28;
        case 22 -> seed = 82;
        case 23 -> seed = -52;
        case 24 -> seed = -100;
        case 25 -> seed = 75;
        case 26 -> seed = -1;
        case 27 -> seed = -5;
        case 28 -> seed = -41;
        case 29 -> seed = 121;
        case 30 -> seed = -29;
        case 31 -> seed = -94;
        case 32 -> seed = 69;
        case 33 -> seed = 1;
        case 34 -> seed = 95;
        case 35 -> seed = Byte.MAX_VALUE;
        case 36 -> seed = 101;
        case 37 -> seed = -119;
        case 38 -> seed = 37;
        case 39 -> seed = 45;
        case 40 -> seed = -19;
        case 41 -> seed = -42;
        case 42 -> seed = -84;
        case 43 -> seed = -22;
        case 44 -> seed = 126;
        case 45 -> seed = 91;
        case 46 -> seed = 32;
        case 47 -> seed = 117;
        case 48 -> seed = 20;
        case 49 -> seed = -53;
        case 50 -> seed = -103;
        case 51 -> seed = 118;
        case 52 -> seed = -11;
        case 53 -> seed = -99;
        case 54 -> seed = 124;
        case 55 -> seed = -66;
        case 56 -> seed = 56;
        case 57 -> seed = -96;
        case 58 -> seed = -58;
        case 59 -> seed = 85;
        case 60 -> seed = -55;
        case 61 -> seed = -109;
        case 62 -> seed = 66;
        case 63 -> seed = -112;
        case 64 -> seed = 11;
        case 65 -> seed = -101;
        case 66 -> seed = 80;
        case 67 -> seed = -39;
        case 68 -> seed = 5;
        case 69 -> seed = -79;
        case 70 -> seed = -17;
        case 71 -> seed = -46;
        case 72 -> seed = -16;
        case 73 -> seed = -3;
        case 74 -> seed = 0;
        case 75 -> seed = 10;
        case 76 -> seed = -106;
        case 77 -> seed = -56;
        case 78 -> seed = 68;
        case 79 -> seed = -116;
        case 80 -> seed = 7;
        case 81 -> seed = -28;
        case 82 -> seed = 67;
        case 83 -> seed = 34;
        case 84 -> seed = -115;
        case 85 -> seed = 73;
        case 86 -> seed = 81;
        case 87 -> seed = 46;
        case 88 -> seed = -118;
        case 89 -> seed = 22;
        case 90 -> seed = 51;
        case 91 -> seed = -33;
        case 92 -> seed = -45;
        case 93 -> seed = 125;
        case 94 -> seed = 21;
        case 95 -> seed = 18;
        case 96 -> seed = -87;
        case 97 -> seed = 107;
        case 98 -> seed = -91;
        case 99 -> seed = -93;
        case 100 -> seed = -14;
        case 101 -> seed = -35;
        case 102 -> seed = 61;
        case 103 -> seed = 96;
        case 104 -> seed = -20;
        case 105 -> seed = -31;
        case 106 -> seed = 42;
        case 107 -> seed = -76;
        case 108 -> seed = 58;
        case 109 -> seed = 87;
        case 110 -> seed = 70;
        case 111 -> seed = 8;
        case 112 -> seed = -123;
        case 113 -> seed = -72;
        case 114 -> seed = 109;
        case 115 -> seed = 41;
        case 116 -> seed = 23;
        case 117 -> seed = 74;
        case 118 -> seed = -9;
        case 119 -> seed = 53;
        case 120 -> seed = 33;
        case 121 -> seed = 63;
        case 122 -> seed = -74;
        case 123 -> seed = -57;
        case 124 -> seed = -60;
        case 125 -> seed = 114;
        case 126 -> seed = -26;
        case 127 -> seed = -111;
        case 128 -> seed = 106;
        case 129 -> seed = -2;
        case 130 -> seed = 76;
        case 131 -> seed = -25;
        case 132 -> seed = 6;
        case 133 -> seed = 49;
        case 134 -> seed = -68;
        case 135 -> seed = 12;
        case 136 -> seed = -34;
        case 137 -> seed = 110;
        case 138 -> seed = 62;
        case 139 -> seed = 111;
        case 140 -> seed = 77;
        case 141 -> seed = 3;
        case 142 -> seed = -124;
        case 143 -> seed = -98;
        case 144 -> seed = -43;
        case 145 -> seed = -30;
        case 146 -> seed = -50;
        case 147 -> seed = 47;
        case 148 -> seed = -85;
        case 149 -> seed = -102;
        case 150 -> seed = -90;
        case 151 -> seed = 17;
        case 152 -> seed = -114;
        case 153 -> seed = -24;
        case 154 -> seed = 78;
        case 155 -> seed = -127;
        case 156 -> seed = -44;
        case 157 -> seed = -105;
        case 158 -> seed = -7;
        case 159 -> seed = 119;
        case 160 -> seed = -82;
        case 161 -> seed = 40;
        case 162 -> seed = -122;
        case 163 -> seed = 120;
        case 164 -> seed = 84;
        case 165 -> seed = -15;
        case 166 -> seed = -47;
        case 167 -> seed = -63;
        case 168 -> seed = 100;
        case 169 -> seed = -70;
        case 170 -> seed = 59;
        case 171 -> seed = 103;
        case 172 -> seed = -4;
        case 173 -> seed = -88;
        case 174 -> seed = 105;
        case 175 -> seed = 104;
        case 176 -> seed = 97;
        case 177 -> seed = 54;
        case 178 -> seed = 79;
        case 179 -> seed = -38;
        case 180 -> seed = 64;
        case 181 -> seed = 50;
        case 182 -> seed = 65;
        case 183 -> seed = 55;
        case 184 -> seed = -36;
        case 185 -> seed = -75;
        case 186 -> seed = 88;
        case 187 -> seed = 99;
        case 188 -> seed = -48;
        case 189 -> seed = 48;
        case 190 -> seed = -126;
        case 191 -> seed = 93;
        case 192 -> seed = -107;
        case 193 -> seed = -69;
        case 194 -> seed = 38;
        case 195 -> seed = 14;
        case 196 -> seed = -40;
        case 197 -> seed = -61;
        case 198 -> seed = 113;
        case 199 -> seed = 25;
        case 200 -> seed = 26;
        case 201 -> seed = -83;
        case 202 -> seed = 71;
        case 203 -> seed = 83;
        case 204 -> seed = -6;
        case 205 -> seed = 13;
        case 206 -> seed = -108;
        case 207 -> seed = 116;
        case 208 -> seed = 30;
        case 209 -> seed = 24;
        case 210 -> seed = -81;
        case 211 -> seed = -95;
        case 212 -> seed = -89;
        case 213 -> seed = -67;
        case 214 -> seed = 98;
        case 215 -> seed = -71;
        case 216 -> seed = 44;
        case 217 -> seed = -73;
        case 218 -> seed = -32;
        case 219 -> seed = 72;
        case 220 -> seed = 90;
        case 221 -> seed = 52;
        case 222 -> seed = -27;
        case 223 -> seed = -117;
        case 224 -> seed = 108;
        case 225 -> seed = -12;
        case 226 -> seed = 36;
        case 227 -> seed = 57;
        case 228 -> seed = 122;
        case 229 -> seed = 102;
        case 230 -> seed = -78;
        case 231 -> seed = -86;
        case 232 -> seed = -128;
        case 233 -> seed = 43;
        case 234 -> seed = 27;
        case 235 -> seed = 115;
        case 236 -> seed = -125;
        case 237 -> seed = 16;
        case 238 -> seed = 92;
        case 239 -> seed = -97;
        case 240 -> seed = -49;
        case 241 -> seed = -59;
        case 242 -> seed = 94;
        case 243 -> seed = -18;
        case 244 -> seed = -64;
        case 245 -> seed = 19;
        case 246 -> seed = -51;
        case 247 -> seed = -77;
        case 248 -> seed = -21;
        case 249 -> seed = -65;
        case 250 -> seed = 89;
        case 251 -> seed = 39;
        case 252 -> seed = 4;
        case 253 -> seed = 123;
        case 254 -> seed = -104;
        default -> seed = -80;
      }

      int keyOffset = seed & 255;
      int evenKey = (encoded & 255) - keyOffset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((encoded & '\uffff') >>> 8) - keyOffset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }

      decryptedStrings[index] = (new String(chars)).intern();
    }

    return decryptedStrings[index];
  }

  // Decodes the descriptor stored at the index held in the top bits of the key, using masks taken from the lower bits.
  private static int decryptToCache(long key) {
    int index = (int)(key >>> 46);
    if (stringCache[index] != null) {
      return index;
    } else {
      Object encoded = memberCache[index];
      byte offset;
      switch ((int)(key >>> 42 & 63L)) {
        case 0 -> offset = 37;
        case 1 -> offset = 39;
        case 2 -> offset = 28;
        case 3 -> offset = 29;
        case 4 -> offset = 50;
        case 5 -> offset = 45;
        case 6 -> offset = 25;
        case 7 -> offset = 35;
        case 8 -> offset = 13;
        case 9 -> offset = 15;
        case 10 -> offset = 49;
        case 11 -> offset = 0;
        case 12 -> offset = 47;
        case 13 -> offset = 58;
        case 14 -> offset = 18;
        case 15 -> offset = 57;
        case 16 -> offset = 16;
        case 17 -> offset = 48;
        case 18 -> offset = 30;
        case 19 -> offset = 32;
        case 20 -> offset = 21;
        case 21 -> offset = 17;
        case 22 -> offset = 31;
        case 23 -> offset = 22;
        case 24 -> offset = 2;
        case 25 -> offset = 27;
        case 26 -> offset = 23;
        case 27 -> offset = 42;
        case 28 -> offset = 14;
        case 29 -> offset = 62;
        case 30 -> offset = 36;
        case 31 -> offset = 1;
        case 32 -> offset = 38;
        case 33 -> offset = 10;
        case 34 -> offset = 34;
        case 35 -> offset = 59;
        case 36 -> offset = 5;
        case 37 -> offset = 12;
        case 38 -> offset = 60;
        case 39 -> offset = 61;
        case 40 -> offset = 24;
        case 41 -> offset = 41;
        case 42 -> offset = 19;
        case 43 -> offset = 6;
        case 44 -> offset = 54;
        case 45 -> offset = 52;
        case 46 -> offset = 44;
        case 47 -> offset = 11;
        case 48 -> offset = 46;
        case 49 -> offset = 4;
        case 50 -> offset = 51;
        case 51 -> offset = 55;
        case 52 -> offset = 40;
        case 53 -> offset = 33;
        case 54 -> offset = 8;
        case 55 -> offset = 26;
        case 56 -> offset = 53;
        case 57 -> offset = 3;
        case 58 -> offset = 20;
        case 59 -> offset = 63;
        case 60 -> offset = 7;
        case 61 -> offset = 43;
        case 62 -> offset = 56;
        default -> offset = 9;
      }

      int[] masks = new int[6];

      for (int i = 0; i < masks.length; ++i) {
        int bits = (int)(key >>> 7 * (5 - i)) & 127;
        int mask = bits - offset;
        if (mask < 0) {
          mask += 128;
        }

        masks[i] = mask;
      }

      char[] chars = ((String) encoded).toCharArray();

      for (int i = 0; i < chars.length; ++i) {
        int mask = masks[i % masks.length];
        if (mask == 0) {
          break;
        }

        chars[i] = (char)(chars[i] ^ mask);
      }

      stringCache[index] = new String(chars);
      return index;
    }
  }

  private static void initCaches() {
    stringCache = new String[9];
    memberCache = new Object[9];
    memberCache[0] = "";
    memberCache[1] = "";
    memberCache[2] = "";
    memberCache[3] = "";
    memberCache[4] = Void.TYPE;
    stringCache[4] = "";
    memberCache[5] = "";
    memberCache[6] = "";
    memberCache[7] = "";
    memberCache[8] = "";
  }

  private static Class resolveClass(long key) {
    int index = decryptToCache(key);
    Object cached = memberCache[index];

    try {
      if (cached instanceof String) {
        Class type = Class.forName(stringCache[index]);
        memberCache[index] = type;
        return type;
      }
    } catch (Exception e) {
      throw new RuntimeException(e.toString());
    }

    return (Class) cached;
  }

  private static Object[] emptyArgs() {
    return new Object[0];
  }

  private static Object[] pairArgs(Object first, Object second) {
    return new Object[]{first, second};
  }

  private static Object[] singletonArgs(Object value) {
    return new Object[]{value};
  }

  private static Method findMethod(Class owner, String name, Class returnType, int parameterCount, Class[] parameterTypes) {
    for (Method method : owner.getDeclaredMethods()) {
      if (method.getName().equals(name) && method.getReturnType() == returnType) {
        Class[] types = method.getParameterTypes();
        if (types.length == parameterCount) {
          int i = 0;
          while (true) {
            if (i >= parameterCount) {
              return method;
            }

            if (types[i] != parameterTypes[i]) {
              break;
            }

            i++;
          }
        }
      }
    }

    return null;
  }

  private static Method findInterfaceMethod(Class owner, String name, Class returnType, int parameterCount, Class[] parameterTypes) {
    Method method = findMethod(owner, name, returnType, parameterCount, parameterTypes);
    if (method != null) {
      return method;
    } else {
      Class[] interfaces = owner.getInterfaces();
      if (interfaces != null) {
        for (int i = 0; i < interfaces.length; ++i) {
          method = findInterfaceMethod(interfaces[i], name, returnType, parameterCount, parameterTypes);
          if (method != null) {
            return method;
          }
        }
      }

      return null;
    }
  }

  // The descriptor holds the owner's class key, the method name, the parameter class keys and the return class key,
  // each followed by '\b'; class keys are base-36 numbers.
  private static Method resolveMethod(long key) {
    int index = decryptToCache(key);
    Object cached = memberCache[index];
    if (!(cached instanceof String)) {
      return (Method) cached;
    }

    String descriptor = stringCache[index];
    int separator = descriptor.indexOf(8);
    Class owner = resolveClass(Long.parseLong(descriptor.substring(0, separator), 36));
    separator++;
    int nameEnd = descriptor.indexOf(8, separator);
    String name = descriptor.substring(separator, nameEnd);
    int typeCount = -1;
    int next = nameEnd;

    do {
      typeCount++;
      next++;
    } while ((next = descriptor.indexOf(8, next)) > -1);

    int parameterCount = typeCount - 1;
    Class[] parameterTypes = new Class[parameterCount];
    // the last type read is the return type
    Class returnType = null;
    int start = nameEnd + 1;

    for (int i = 0; i < typeCount; ++i) {
      int end = descriptor.indexOf(8, start);
      returnType = resolveClass(Long.parseLong(descriptor.substring(start, end), 36));
      if (i < parameterCount) {
        parameterTypes[i] = returnType;
      }

      start = end + 1;
    }

    Class current = owner;
    while (true) {
      Method method = findMethod(current, name, returnType, parameterCount, parameterTypes);
      if (method != null) {
        memberCache[index] = method;
        return method;
      }

      if (current.getName().equals("")) {
        break;
      }

      if ((current = current.getSuperclass()) == null) {
        resolveClass(361733217076273L);
        break;
      }
    }

    Class searched = owner;
    while (true) {
      Class[] interfaces;
      if ((interfaces = searched.getInterfaces()) != null) {
        for (int i = 0; i < interfaces.length; ++i) {
          Method method = findInterfaceMethod(interfaces[i], name, returnType, parameterCount, parameterTypes);
          if (method != null) {
            memberCache[index] = method;
            return method;
          }
        }
      }

      if (searched.getName().equals("")) {
        break;
      }

      if ((searched = searched.getSuperclass()) == null) {
        searched = resolveClass(361733217076273L);
      }
    }

    StringBuffer message = new StringBuffer();
    message.append("").append(owner.getName()).append(' ').append(returnType.getName()).append(' ').append(name).append('(');

    int i = 0;
    while (i < parameterCount) {
      message.append(parameterTypes[i].getName());
      if (++i < parameterCount) {
        message.append("");
      }
    }

    message.append(')');
    throw new RuntimeException(message.toString());
  }

  // Unpacks the string table: two packed strings of length-prefixed chunks, each chunk xor-ed with its pack's key.
  static {
    initCaches();
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0006';
    int key = 40;
    int position = -1;
    boolean secondPack = false;

    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int i = 0;

      do {
        int mask;
        switch (i % 7) {
          case 0 -> mask = 40;
          case 1 -> mask = 106;
          case 2 -> mask = 22;
          case 3 -> mask = 69;
          case 4 -> mask = 56;
          case 5 -> mask = 120;
          default -> mask = 93;
        }

        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);

      strings[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }

      if (secondPack) {
        break;
      }

      secondPack = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0004';
      key = 28;
      position = -1;
    }

    stringTable = strings;
    decryptedStrings = new String[8];
  }
}
