#!/bin/bash
# Makes, at build time, the certificate that the stand-in backend serves on port 443 and the trust store
# through which the JVM trusts it (javax.net.ssl.trustStore). The names are the hosts in stubs/hosts.
set -e
out="$1"
# made again whenever stubs/hosts changes
[ -f "$out/server.jks" ] && [ "$out/server.jks" -nt "$(dirname "$0")/hosts" ] && exit 0
rm -f "$out/server.jks" "$out/server.cer" "$out/truststore.jks"
hosts=$(grep -v '^#' "$(dirname "$0")/hosts" | awk 'NF>=2 {for (i=2;i<=NF;i++) print "dns:" $i}' | sort -u | paste -sd, -)
keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=localhost" -ext "SAN=$hosts,ip:127.0.0.1" \
  -keystore "$out/server.jks" -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias backend -keystore "$out/server.jks" -storepass changeit -file "$out/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias backend -file "$out/server.cer" -keystore "$out/truststore.jks" -storepass changeit >/dev/null 2>&1
