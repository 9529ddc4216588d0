#!/usr/bin/env python3
"""Stand-in for the app's course server (Python 3 standard library only).

Serves the data in data.json beside this file on 127.0.0.1 and answers the form POSTs that the app
sends to /courses/public/api/{courses,getcourses,chapters,videos,getvideo,sidemenu} with
{"status": ..., "data": ...} in the shapes the screens parse. An unknown session code, or a code
that does not unlock the course asked for, gets a non-200 status.

    python3 stubs/server/course_server.py [port]      (default port 8080)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def by_id(table, value):
    return next((row for row in DATA[table] if str(row["id"]) == value), None)


def code_entry(code):
    """The codes entry of a session code (its id and the course ids it unlocks), or None."""
    return next((c for c in DATA["codes"] if c["code"] == code), None)


def course_of_chapter(chapter_id):
    chapter = by_id("chapters", str(chapter_id))
    return None if chapter is None else chapter["course_id"]


def answer(endpoint, form):
    """Returns (status, data) for one API call."""
    if endpoint == "courses":
        return 200, DATA["courses"]
    code = code_entry(form.get("session_code", ""))
    if code is None:
        return 401, "unknown session code"
    courses = code["courses"]
    if endpoint == "getcourses":
        listed = [dict(c, pivot={"code_id": code["id"], "course_id": c["id"]})
                  for c in DATA["courses"] if c["id"] in courses]
        return 200, {"courses": listed}
    if endpoint == "chapters":
        course = by_id("courses", form.get("course_id", ""))
        if course is None or course["id"] not in courses:
            return 403, "the code does not unlock this course"
        return 200, [c for c in DATA["chapters"] if c["course_id"] == course["id"]]
    if endpoint == "videos":
        chapter = by_id("chapters", form.get("chapter_id", ""))
        if chapter is None or chapter["course_id"] not in courses:
            return 403, "the code does not unlock this chapter"
        return 200, [v for v in DATA["videos"] if v["chapter_id"] == chapter["id"]]
    if endpoint == "getvideo":
        video = by_id("videos", form.get("video_id", ""))
        if video is None or course_of_chapter(video["chapter_id"]) not in courses:
            return 403, "the code does not unlock this video"
        return 200, video
    if endpoint == "sidemenu":
        return 200, [v for v in DATA["videos"] if v["id"] in DATA["side_menu"]]
    return 404, "unknown endpoint"


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        prefix = "/courses/public/api/"
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        if not self.path.startswith(prefix):
            self.send_error(404)
            return
        status, data = answer(self.path[len(prefix):].split("?")[0], form)
        body = json.dumps({"status": status, "data": data}, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"course server stand-in on http://127.0.0.1:{port}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
