#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by maven-antrun-plugin with the paths of
# all dependencies: unpacks each AAR (classes into target/classes, res for aapt), builds
# assets/mindb.db from src/main/sql/mindb.sql, and links all resources with Debian's aapt into
# R.java (target/generated-sources/r) and target/res.apk, which Robolectric loads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/tmp $T/generated-sources/r
libs=(); support=(); pkgs=()
for f in "$@"; do
    case "$f" in *.aar) ;; *) continue ;; esac
    d=$T/aar/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d $T/classes
        done
        if [ -d "$d/res" ]; then
            # aapt v1 reads neither <id name=".."/> nor attributes newer than its framework-res.
            find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
                -e 's#name="android:lStar"#name="android_lStar" format="float"#g' {} +
            case "$f" in */com/android/support/*)
                # The support libraries redefine AndroidX attributes with other formats.
                find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e \
                    's#<declare-styleable\b.*?</declare-styleable>##gs; s#<attr\b[^>]*/>##g; s#<attr\b.*?</attr>##gs' {} + ;;
            esac
        fi
    fi
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    [ -d "$d/res" ] || continue
    case "$f" in
        */com/android/support/*) support+=(-S "$d/res") ;;
        *) libs+=(-S "$d/res") ;;
    esac
done

rm -rf $T/classes/META-INF $T/assets && cp -r src/main/assets $T/assets
sqlite3 $T/assets/mindb.db < src/main/sql/mindb.sql

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${libs[@]}" "${support[@]}" -A $T/assets \
    -J $T/generated-sources/r -F $T/res.apk --custom-package com.oblarix.marw \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
