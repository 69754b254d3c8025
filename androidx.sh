#!/usr/bin/env bash
# Run by Maven in the initialize phase: fetches the libraries of androidx.txt, unpacks their classes
# into target/classes (test ones into target/test-classes), makes the R classes and the resource
# package with aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1 repo=$2 t=$1/target
cd "$base"
sum=$(cat androidx.txt "$0" src/main/AndroidManifest.xml | md5sum)
[ "$(cat "$t/androidx.stamp" 2>/dev/null)" = "$sum" ] && exit 0
mkdir -p "$t/aar" "$t/gen" "$t/classes" "$t/test-classes/com/android/tools"
list=() test=0
while read -r group version artifacts; do
  case $group in ''|'#'*) continue ;; test:) test=1; continue ;; esac
  for a in $artifacts; do
    type=aar; [[ $a == *@jar ]] && type=jar a=${a%@jar}
    list+=("$test $group $a $version $type")
  done
done < androidx.txt
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  for d in "${list[@]}"; do
    read -r _ g a v ty <<< "$d"
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$ty</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done
  echo '</dependencies></project>'
} > "$t/androidx-pom.xml"
mvn -q -B -f "$t/androidx-pom.xml" -Dmaven.repo.local="$repo" dependency:resolve
res=() packages=()
for d in "${list[@]}"; do
  read -r test g a v ty <<< "$d"
  file=$repo/${g//.//}/$a/$v/$a-$v.$ty
  out=$t/classes; [ "$test" = 1 ] && out=$t/test-classes
  if [ "$ty" = jar ]; then unzip -qo "$file" -d "$out"; continue; fi
  x=$t/aar/$g.$a
  rm -rf "$x"; mkdir -p "$x"; unzip -qo "$file" -d "$x"
  for j in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ "$test" = 1 ] && continue
  if [ -d "$x/res" ]; then
    find "$x/res" -maxdepth 1 -type d -regex '.*-v\([3-9][0-9]\|[1-9][0-9][0-9]\).*' -exec rm -rf {} +
    find "$x/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$x/res")
  fi
  [ -s "$x/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")")
done
rm -rf "$t/gen"; mkdir -p "$t/gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/gen" -F "$t/res.ap_"
javac -nowarn -d "$t/classes" $(find "$t/gen" -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.wardrobe\n' \
  "$base/src/main/AndroidManifest.xml" "$t/res.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
echo "$sum" > "$t/androidx.stamp"
