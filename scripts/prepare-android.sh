#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin); argument: the build directory.
# - puts the classes of every AAR (copied to $OUT/aars by maven-dependency-plugin) on the class path:
#   into $OUT/classes, or $OUT/test-classes for the test libraries (androidx.test)
# - makes the assets: src/main/assets plus one SQLite file for each src/main/db/NAME.sql
# - runs aapt: R.java for the app, br.com.meltatia.rxp and the AARs that carry resources,
#   and the resource APK that Robolectric loads (see src/test/resources/com/android/tools)
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
OUT="${1:-$ROOT/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
UNPACKED="$OUT/aar-unpacked"

mkdir -p "$UNPACKED" "$OUT/classes" "$OUT/test-classes"
res_args=()
packages=()
while IFS= read -r aar; do
    rel="${aar#$OUT/aars/}"
    name="$(echo "${rel%/*}" | tr '/' '_')"
    dir="$UNPACKED/$name"
    case "$rel" in androidx/test/*) dest="$OUT/test-classes" ;; *) dest="$OUT/classes" ;; esac
    if [ ! -f "$dir/.done" ] || [ ! -f "$dest/.aar-$name" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x "META-INF/*" >/dev/null
        done
        touch "$dir/.done" "$dest/.aar-$name"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done < <(find "$OUT/aars" -name '*.aar' | sort)

# assets
ASSETS="$OUT/assets"
rm -rf "$ASSETS" && mkdir -p "$ASSETS"
[ -d "$ROOT/src/main/assets" ] && cp -r "$ROOT/src/main/assets/." "$ASSETS/"
for sql in "$ROOT"/src/main/db/*.sql; do
    [ -f "$sql" ] || continue
    db="$ASSETS/$(basename "${sql%.sql}").db"
    sqlite3 "$db" < "$sql"
done

# resources
GEN="$OUT/generated-sources/aapt"
rm -rf "$GEN" && mkdir -p "$GEN" "$OUT/android"
extra="br.com.meltatia.rxp"
for p in "${packages[@]}"; do extra="$extra:$p"; done
aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK" \
    -S "$ROOT/src/main/res" "${res_args[@]}" \
    -A "$ASSETS" \
    --extra-packages "$extra" \
    -J "$GEN" \
    -F "$OUT/android/resources.ap_"
