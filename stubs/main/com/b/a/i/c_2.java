// Stand-in for Glide 3's StringSignature under its obfuscated name.
package com.b.a.i;

import com.bumptech.glide.signature.StringSignature;

public class c_2 extends StringSignature {
    public c_2(String signature) {
        super(signature);
    }
}
