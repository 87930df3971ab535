#!/usr/bin/env python3
"""Stand-in for the app's online translation and reading services, which cannot be had here.

One small HTTPS server on this machine (localhost) that answers the two requests SharedClass makes:

  GET /translate?to=ja|en&q=TEXT  ->  {"translation": "..."}
      A plain word-by-word stand-in, not a translator: each word is looked up in words.txt (next
      to this script); unknown words stay unchanged. Japanese text without spaces is split greedily
      by the longest entry of the list.
  GET /speak?lang=en-US|en-GB|ja-JP&q=TEXT  ->  audio/wav
      Hands the text on to Debian's espeak-ng, which speaks it into the WAV returned. Output that is
      all silence is answered with an empty WAV (its 44-byte header only).

Usage: standin_server.py [--port N] [--dir DIR]. At start it makes a self-signed certificate for
localhost with openssl in DIR (default target/standin: DIR/cert.pem, which clients must trust),
then prints the port it listens on (N=0: a free one) and serves until stopped.
"""
import argparse, json, os, re, ssl, struct, subprocess, sys, tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

VOICES = {"en-US": "en-us", "en-GB": "en-gb", "ja-JP": "ja"}
TO_JA, TO_EN = {}, {}

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "words.txt"), encoding="utf-8") as f:
    for line in f:
        if line.strip() and not line.startswith("#"):
            english, forms = line.rstrip("\n").split("\t")
            forms = forms.split()
            TO_JA.setdefault(english.lower(), forms[0])
            for form in forms:
                TO_EN.setdefault(form.lower(), english)
LONGEST = max(len(k) for k in TO_EN)


def translate(text, to):
    table, out = TO_JA if to == "ja" else TO_EN, []
    for m in re.finditer(r"[A-Za-z0-9']+|[^\sA-Za-z0-9']+", text):
        word = m.group()
        if to == "ja" or word[0].isascii():
            out.append(table.get(word.lower(), word))
            continue
        i, unknown = 0, ""
        while i < len(word):
            n = next((n for n in range(min(LONGEST, len(word) - i), 0, -1) if word[i:i + n] in table), 0)
            if n == 0:
                unknown += word[i]
                i += 1
                continue
            if unknown:
                out.append(unknown)
                unknown = ""
            out.append(table[word[i:i + n]])
            i += n
        if unknown:
            out.append(unknown)
    return " ".join(out)


def speak(text, voice):
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, "speech.wav")
        subprocess.run(["espeak-ng", "-v", voice, "-w", path], input=text.encode("utf-8"), check=True,
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
        with open(path, "rb") as f:
            wav = f.read()
    if wav[44:].strip(b"\0"):
        return wav
    return wav[:4] + struct.pack("<I", 36) + wav[8:40] + struct.pack("<I", 0)


class Handler(BaseHTTPRequestHandler):
    timeout = 30

    def setup(self):
        self.request.do_handshake()  # in this request's thread, not the accepting one
        super().setup()

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        text = query.get("q", "")
        if url.path == "/translate" and query.get("to") in ("ja", "en"):
            body = json.dumps({"translation": translate(text, query["to"])}, ensure_ascii=False).encode("utf-8")
            self.answer(200, "application/json; charset=utf-8", body)
        elif url.path == "/speak" and query.get("lang") in VOICES:
            self.answer(200, "audio/wav", speak(text, VOICES[query["lang"]]))
        else:
            self.answer(404, "text/plain", b"not found")

    def answer(self, code, kind, body):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        sys.stderr.write("standin: " + (format % args) + "\n")


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8443)
    parser.add_argument("--dir", default="target/standin")
    args = parser.parse_args()

    os.makedirs(args.dir, exist_ok=True)
    cert, key = os.path.join(args.dir, "cert.pem"), os.path.join(args.dir, "key.pem")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "ec", "-pkeyopt", "ec_paramgen_curve:prime256v1",
                    "-nodes", "-days", "3650", "-subj", "/CN=localhost", "-addext", "subjectAltName=DNS:localhost",
                    "-keyout", key, "-out", cert], check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

    server = ThreadingHTTPServer(("localhost", args.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True, do_handshake_on_connect=False)
    print(server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
