#!/usr/bin/env python3
"""Rewrites the pre-AndroidX support-library names that ARouter 1.5.2's and RxLifecycle 2.2.2's jars use to their AndroidX names
(what a Gradle build's Jetifier does), in the class files' constant pools. Usage: jetify.py IN.jar OUT.jar"""
import struct, sys, zipfile

NAMES = {
    "android/support/v4/app/Fragment": "androidx/fragment/app/Fragment",
    "android.support.v4.app.Fragment": "androidx.fragment.app.Fragment",
    "android/support/v4/app/ActivityCompat": "androidx/core/app/ActivityCompat",
    "android/support/v4/app/ActivityOptionsCompat": "androidx/core/app/ActivityOptionsCompat",
    "android/support/annotation/": "androidx/annotation/",
    "android/support/v4/app/DialogFragment": "androidx/fragment/app/DialogFragment",
    "android/support/v7/app/AppCompatActivity": "androidx/appcompat/app/AppCompatActivity",
    "android/support/v7/app/AppCompatDialogFragment": "androidx/appcompat/app/AppCompatDialogFragment",
}


def rename(text):
    for old, new in NAMES.items():
        text = text.replace(old, new)
    return text


def jetify_class(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            raw = data[pos + 3:pos + 3 + length]
            new = rename(raw.decode("utf-8", "surrogatepass")).encode("utf-8", "surrogatepass") if b"support" in raw else raw
            out.append(bytes([1]) + struct.pack(">H", len(new)) + new)
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[pos:pos + size])
            pos += size
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    return b"".join(out)


with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], "w", zipfile.ZIP_DEFLATED) as dst:
    for item in src.infolist():
        data = src.read(item.filename)
        if item.filename.endswith(".class"):
            data = jetify_class(data)
        dst.writestr(item, data)
