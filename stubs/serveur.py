#!/usr/bin/env python3
"""Replacement of the app's web service (services.WebServices) for local runs and tests.

python3 stubs/serveur.py [port]   (port 8089 by default, the one of the url_services setting)

It listens on localhost and answers each request of the app in JSON, computed from
stubs/donnees.json by the request's parameters (sport, langue, date, pays/categorie, id, onglet/tous,
favourites sent as 1100=teams, 1101=matches, 1102=championships, circuit). Dates in the data are
relative to the day the server runs ("jour": 0 is today). Favourite notifications (POST /favoris)
are kept in memory by device id and readable with GET /favoris?token=... An unknown path or id
answers 404; images are not served (404).
"""
import collections
import datetime
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "donnees.json"), encoding="utf-8") as f:
	D = json.load(f)
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
FAVORIS = {}  # token -> sport -> type -> set of ids
VERROU = threading.Lock()


def jour(m):
	return (datetime.date.today() + datetime.timedelta(days=m["jour"])).isoformat()


def champ(m):
	"""[sport, pays, nom, ordre] of the match's championship."""
	return D["champs"][str(m["champ"])]


def ids(p, cle):
	return [int(i) for i in p.get(cle, "").split(",") if i]


def du_sport(p, pays=-1):
	return [m for m in D["matchs"] if champ(m)[0] == int(p["sport"]) and pays in (-1, champ(m)[1])]


def favori(m, p):
	return m["id"] in ids(p, "1101") or set(m["e"]) & set(ids(p, "1100")) or m["champ"] in ids(p, "1102")


def joueur(i):
	return i and {"id": i, "nom": D["joueurs"][str(i)][0], "numero": D["joueurs"][str(i)][1]}


def equipe(i, cartons=0):
	return {"id": i, "nom": D["equipes"][str(i)], "cartons": cartons}


def nom_pays(idp, p):
	return D["pays"][str(idp)]["nom"][0 if p.get("langue") == "1" else 1]


def match(m, p):
	sport, idp, nom, ordre = champ(m)
	pays, c = D["pays"][str(idp)], m.get("cartons", [0, 0])
	r = {"id": m["id"], "etat": m["etat"], "debut": jour(m) + " " + m["heure"], "score": m["score"],
		"e1": equipe(m["e"][0], c[0]), "e2": equipe(m["e"][1], c[1]), "idPays": idp, "nomPays": nom_pays(idp, p),
		"imgPays": pays["img"], "ordrePays": pays["ordre"], "idChamp": m["champ"], "nomChamp": nom, "ordreChamp": ordre}
	r.update({k: m[k] for k in ("temps", "groupe") if k in m})
	if "videos" in m:
		r["videos"] = [video(v) for v in m["videos"]]
	return r


def video(v):
	h = D["hebergeurs"]["1"]
	base = "http://localhost:%d" % PORT
	r = {"titre": v[0], "url": v[1], "highlights": v[2] == 1,
		"hebergeur": {"libelle": h[0], "apercu": base + h[1], "video": base + h[2]}}
	return dict(r, buteur=v[3], minute=v[4], score=v[5]) if len(v) > 3 else r


def matchs(p):
	"""Results of a date for a country (categorie, -1 all), live matches (type 1) or the listed ids."""
	if "ids" in p:
		l = [m for m in du_sport(p) if m["id"] in ids(p, "ids")]
	elif p.get("type") == "1":
		l = [m for m in du_sport(p) if m["etat"] == 2]
	else:
		l = [m for m in du_sport(p, int(p.get("categorie", -1))) if jour(m) == p["date"]]
	return {"matchs": [match(m, p) for m in l]}


def matchs_favoris(p):
	return {"matchs": [match(m, p) for m in du_sport(p) if jour(m) == p["date"] and favori(m, p)]}


def compter(l):
	return {"dates": sorted(list(c) for c in collections.Counter(jour(m) for m in l).items())}


def dates(p):
	return compter(du_sport(p, int(p.get("pays", -1))))


def dates_favoris(p):
	return compter([m for m in du_sport(p) if favori(m, p)])


def videos(p):
	"""Countries -> championships -> matches that have videos, with their counts."""
	pays = {}
	for m in du_sport(p, int(p.get("pays", -1))):
		if "videos" in m and p.get("date", jour(m)) == jour(m) and (p.get("favoris") != "1" or favori(m, p)):
			sport, idp, nom, ordre = champ(m)
			pa = pays.setdefault(idp, {"id": idp, "nom": nom_pays(idp, p), "img": D["pays"][str(idp)]["img"],
				"ordre": D["pays"][str(idp)]["ordre"], "nb": 0, "champs": {}})
			ch = pa["champs"].setdefault(m["champ"], {"id": m["champ"], "nom": nom, "ordre": ordre, "nb": 0, "matchs": []})
			pa["nb"] += 1
			ch["nb"] += 1
			ch["matchs"].append(match(m, p))
	return {"pays": [dict(pa, champs=list(pa["champs"].values())) for pa in pays.values()]}


def fiche_match(p):
	"""The match with its highlights (start/end rows for sports without periods), line-ups, odds."""
	m = next(m for m in D["matchs"] if m["id"] == int(p["id"]))
	r = match(m, p)
	d = [dict({"type": 0, "equipe": x[0], "periode": x[1], "temps": x[2], "texte": x[3], "img": x[4], "idJoueur": x[5]},
		**({"passeur": x[6], "idPasseur": x[7]} if len(x) > 6 else {})) for x in m.get("details", [])]
	if d and D["sports"][str(champ(m)[0])] == "SIMPLE":
		d = [{"type": -1, "periode": 1}] + d + ([{"type": -2, "periode": d[-1]["periode"]}] if m["etat"] == 3 else [])
	r["details"] = d
	if "compo" in m:
		c = m["compo"]
		r["compo"] = {"arbitre": c["arbitre"], "remplacants": [[joueur(j) for j in l] for l in c["remplacants"]],
			"equipes": [dict(e, gardien=joueur(e["gardien"]), lignes=[[joueur(j) for j in l] for l in e["lignes"]])
				for e in c["equipes"]]}
	if "cotes" in m:
		r["cotes"] = m["cotes"]
	return {"match": r}


def fiche_equipe(p):
	"""Team sheet: all its tabs; the list of tabs keeps only those with content unless tous=1."""
	i = p["id"]
	f = D["fichesEquipes"][i]
	r = {"equipe": {"id": int(i), "nom": D["equipes"][i], "logo": f["logo"]}, "saison": f["saison"],
		"effectif": [joueur(j) for j in f["effectif"]],
		"matchs": [match(m, p) for m in D["matchs"] if int(i) in m["e"]]}
	r["onglets"] = [o for o, k in ((14, "effectif"), (15, "matchs"), (16, "saison")) if p.get("tous") == "1" or r[k]]
	return r


def fiche_joueur(p):
	"""Player sheet: its header and the content of the tab asked for (-1: the first one)."""
	i = p["id"]
	f = D["fichesJoueurs"][i]
	r = {"joueur": joueur(int(i)), "poste": f["poste"], "nationalite": f["nationalite"], "onglets": [18, 17],
		"equipe": next(D["equipes"][e] for e, fe in D["fichesEquipes"].items() if int(i) in fe["effectif"])}
	if p.get("onglet", "-1") in ("-1", "18"):
		r["statistiques"] = f["stats"]
	else:
		r["biographie"] = f["bio"]
	return r


def classements(p):
	"""Standings of the sport's championships, ranked by points then goal difference."""
	r = []
	for c, lignes in D["classements"].items():
		if D["champs"][c][0] == int(p["sport"]):
			lignes = sorted(lignes, key=lambda l: (-l[3], -l[2]))
			r.append({"id": int(c), "nom": D["champs"][c][2],
				"lignes": [[n + 1, l[0], D["equipes"][str(l[0])], l[1], l[2], l[3]] for n, l in enumerate(lignes)]})
	return {"classements": r}


def classement_tennis(p):
	lignes = sorted(D["tennis"][p["circuit"]], key=lambda l: -l[1])
	return {"lignes": [[n + 1, l[0], D["equipes"][str(l[0])], l[2], 0, l[1]] for n, l in enumerate(lignes)]}


def favoris(p):
	"""GET: the device's favourites as notified; POST: records added or removed favourites."""
	with VERROU:
		appareil = FAVORIS.setdefault(p["token"], {})
		if "action" in p:
			for t in ("1100", "1101", "1102"):
				s = appareil.setdefault(p["sport"], {}).setdefault(t, set())
				(s.update if p["action"] == "ajout" else s.difference_update)(ids(p, t))
			return {"ok": True}
		return {s: {t: sorted(l) for t, l in f.items()} for s, f in appareil.items()}


ROUTES = {"/matchs": matchs, "/matchsFavoris": matchs_favoris, "/dates": dates, "/datesFavoris": dates_favoris,
	"/videos": videos, "/match": fiche_match, "/equipe": fiche_equipe, "/joueur": fiche_joueur,
	"/classements": classements, "/classementTennis": classement_tennis, "/favoris": favoris}


class Requete(BaseHTTPRequestHandler):
	def repondre(self, p):
		url = urlparse(self.path)
		p.update({k: v[0] for k, v in parse_qs(url.query).items()})
		try:
			corps, code = json.dumps(ROUTES[url.path](p), ensure_ascii=False).encode("utf-8"), 200
		except (KeyError, StopIteration, ValueError):
			corps, code = b'{"erreur": "introuvable"}', 404
		self.send_response(code)
		self.send_header("Content-Type", "application/json; charset=utf-8")
		self.send_header("Content-Length", str(len(corps)))
		self.end_headers()
		self.wfile.write(corps)

	def log_message(self, *args):
		pass

	def do_GET(self):
		self.repondre({})

	def do_POST(self):
		corps = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
		self.repondre({k: v[0] for k, v in parse_qs(corps).items()})


if __name__ == "__main__":
	ThreadingHTTPServer(("127.0.0.1", PORT), Requete).serve_forever()
