// Stand-in for Glide 3's DiskCacheStrategy under its obfuscated name.
package com.b.a.d.b;

public enum b_2 {
    NONE
}
