// Stand-in for RxBinding 2's SeekBarProgressChangeEvent under its obfuscated name: b() progress, c() from user.
package com.d.a.c;

import com.jakewharton.rxbinding2.widget.SeekBarProgressChangeEvent;

public class h extends f {
    private final SeekBarProgressChangeEvent event;

    h(SeekBarProgressChangeEvent event) {
        this.event = event;
    }

    public int b() {
        return event.progress();
    }

    public boolean c() {
        return event.fromUser();
    }
}
