#!/bin/sh
# Stand-in for the shop's backend: makes the test CA of stubs/server and the server's key and
# certificate for every host name in stubs/hosts (JDK keytool). Run from the project root:
#   sh stubs/server/tls/make-certs.sh        (keeps the CA in ca.p12 when present)
# Writes stubs/server/tls/{ca.p12,ca.crt,server.p12} and src/main/assets/cer/{0,1,2}.cer (DER).
# Both stores use the password written in backend/Backend.java (KEYSTORE_PASSWORD).
set -e
d=stubs/server/tls
pw=standin
kt="keytool -noprompt -storetype PKCS12 -storepass $pw -keypass $pw"
valid="-startdate 2020/01/01 -validity 18000"
if [ ! -f $d/ca.p12 ]; then
  $kt -genkeypair -keystore $d/ca.p12 -alias ca -keyalg RSA -keysize 2048 $valid \
    -dname "CN=Shop backend stand-in CA, O=Shop backend stand-in" -ext bc:c -ext ku:c=keyCertSign,cRLSign
fi
$kt -exportcert -keystore $d/ca.p12 -alias ca -rfc -file $d/ca.crt
san=$(grep -v '^#' stubs/hosts | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
rm -f $d/server.p12
$kt -genkeypair -keystore $d/server.p12 -alias server -keyalg RSA -keysize 2048 \
  -dname "CN=secure.shop.example, O=Shop backend stand-in"
$kt -certreq -keystore $d/server.p12 -alias server -file $d/server.csr
$kt -gencert -keystore $d/ca.p12 -alias ca -infile $d/server.csr -outfile $d/server.crt -rfc $valid \
  -ext san=$san -ext ku:c=digitalSignature,keyEncipherment -ext eku=serverAuth
cat $d/ca.crt $d/server.crt > $d/chain.crt
$kt -importcert -keystore $d/server.p12 -alias server -file $d/chain.crt
rm -f $d/server.csr $d/server.crt $d/chain.crt
for i in 0 1 2; do $kt -exportcert -keystore $d/ca.p12 -alias ca -file src/main/assets/cer/$i.cer; done
