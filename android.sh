#!/bin/sh
# Maven puts no AAR on a class path: unpack their classes, then make R and the resource package with aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar-unpacked r
S=""
P=""
for aar in aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    out=classes
    [ "$scope" = test ] && out=test-classes
    d=aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$d" "$out"
    (cd "$d" && jar xf "../../$aar")
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "../$d/classes.jar" && rm -rf META-INF)
    [ "$scope" = test ] && continue
    [ -d "$d/res" ] && S="$S -S $d/res"
    P="$P${P:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
    --extra-packages "$P" -I /usr/share/android-framework-res/framework-res.apk -J r -F bd.news.apk
javac -nowarn -d classes $(find r -name R.java)
