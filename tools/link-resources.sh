#!/bin/bash
# Links src/main/res (the app) and stubs/res (the navigation SDK stand-in's resources) into
# target/res/app.ap_ with aapt2. Every resource gets the id that the given R.java names; the build
# fails when a linked id differs. Generates com.baidu.navisdk.R as a library R for the same table.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
PKG=com.mivano.cloudaccompany
R_JAVA=src/main/java/com/mivano/cloudaccompany/R.java
OUT=${RES_OUT:-target/res}
GEN=${RES_GEN:-target/generated-sources/r}
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/compiled" "$GEN"

# type/name = id, from R.java (styleable skipped: it holds no resource)
awk '/public static final class / { t = $5 }
     /public static final int / && t != "styleable" {
       v = $7; sub(/;.*/, "", v); printf "%s/%s 0x%08x\n", t, $5, v }' \
    "$R_JAVA" | sort > "$OUT/r-ids.txt"

for dir in src/main/res stubs/res; do
  [ -d "$dir" ] || continue
  aapt2 compile --dir "$dir" -o "$OUT/compiled/$(echo "$dir" | tr / _).zip"
done

link() {
  aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
      $([ -d src/main/assets ] && echo -A src/main/assets) "$@" "$OUT"/compiled/*.zip
}

# pass 1: learn the defined names (IMTheme.Basic is IMTheme_Basic in R.java); pin every R.java id,
# under the defined name where there is one (undefined names keep their ids reserved)
link -o "$OUT/pass1.ap_" --emit-ids "$OUT/pass1-ids.txt"
awk -v pkg="$PKG" 'NR == FNR { split($1, p, ":"); split(p[2], tn, "/"); n = tn[2]
       gsub(/[.:-]/, "_", n); real[tn[1] "/" n] = p[2]; next }
     { k = $1; printf "%s:%s = %s\n", pkg, ((k in real) ? real[k] : k), $2 }' \
    "$OUT/pass1-ids.txt" "$OUT/r-ids.txt" > "$OUT/stable-ids.txt"

# pass 2: the table with pinned ids, and the library R
link -o "$OUT/app.ap_" --stable-ids "$OUT/stable-ids.txt" \
    --java "$GEN" --extra-packages com.baidu.navisdk
rm -rf "$GEN/com/mivano"

# check: each linked resource that R.java names has R.java's id
aapt2 dump resources "$OUT/app.ap_" | awk '$1 == "resource" { print $3, $2 }' > "$OUT/linked-ids.txt"
awk 'NR == FNR { id[$1] = $2; next }
     { split($1, tn, "/"); n = tn[2]; gsub(/[.:-]/, "_", n); k = tn[1] "/" n
       if ((k in id) && $2 != id[k]) {
         printf "id mismatch: %s is %s, R.java says %s\n", $1, $2, id[k]; bad = 1 } }
     END { exit bad }' "$OUT/r-ids.txt" "$OUT/linked-ids.txt"
