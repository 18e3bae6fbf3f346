-- Source of assets/mindb.db, the database DataBaseHelper copies on first use.
-- Build: sqlite3 target/assets/mindb.db < src/main/sql/mindb.sql
-- Dates are text: GeoDate 'yyyy-MM-dd', HijriDate 'dd-MM-yyyy', times 'HH:mm', '//://' = no time.
-- Id columns are INTEGER: the DAOs bind them as strings ('27'), which match only through
-- INTEGER affinity. GeoDate and HijriDate are not UNIQUE, because the Hijri calendar dialog
-- shifts the rows one by one.

BEGIN;

DROP TABLE IF EXISTS android_metadata;
DROP TABLE IF EXISTS itc_tab_madina;
DROP TABLE IF EXISTS itc_tab_mawakit_salat;
DROP TABLE IF EXISTS itc_tab_imsakia;
DROP TABLE IF EXISTS itc_tab_hijri_geo_date;
DROP TABLE IF EXISTS itc_tab_ahdath;
DROP TABLE IF EXISTS itc_tab_hikma_hadatha;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE itc_tab_madina (_id INTEGER PRIMARY KEY, MADINA_NAME TEXT, ParentId INTEGER);
CREATE TABLE itc_tab_mawakit_salat (_id INTEGER PRIMARY KEY, MADINA_ID INTEGER, GeoDate TEXT,
    Fajr TEXT, Shurooq TEXT, Kibla TEXT, Dhuhr TEXT, Asr TEXT, Maghrib TEXT, Isha TEXT);
CREATE TABLE itc_tab_imsakia (_id INTEGER PRIMARY KEY, GeoDate TEXT, Imsak TEXT, Iftar TEXT,
    CityId INTEGER);
CREATE TABLE itc_tab_hijri_geo_date (_id INTEGER PRIMARY KEY, GeoDate TEXT, HijriDate TEXT);
CREATE TABLE itc_tab_ahdath (_id INTEGER PRIMARY KEY, Hadath TEXT, GeoDate TEXT, HijriDate TEXT,
    Type INTEGER);
CREATE TABLE itc_tab_hikma_hadatha (_id INTEGER PRIMARY KEY, hikma TEXT, hadath TEXT, GeoDate TEXT);

-- Cities; 27 is the code's default. Coordinates stay in a temp table, out of the shipped file.
CREATE TEMP TABLE city (id INTEGER PRIMARY KEY, name TEXT, lat REAL, lng REAL);
INSERT INTO city VALUES
    (27, 'الجزائر',  36.7538,  3.0588),
    (28, 'وهران',    35.6971, -0.6308),
    (29, 'قسنطينة',  36.3650,  6.6147),
    (30, 'عنابة',    36.9000,  7.7667),
    (31, 'سطيف',     36.1900,  5.4100),
    (32, 'تلمسان',   34.8783, -1.3150),
    (33, 'ورقلة',    31.9493,  5.3250),
    (34, 'بشار',     31.6167, -2.2167),
    (35, 'تمنراست',  22.7850,  5.5228);
INSERT INTO itc_tab_madina SELECT id, name, 0 FROM city;

-- Every day of the range, with its Julian day number.
CREATE TEMP TABLE day AS
WITH RECURSIVE d(g) AS (SELECT '2025-01-01' UNION ALL SELECT date(g, '+1 day') FROM d
                        WHERE g < '2030-12-31')
SELECT g, CAST(julianday(g) + 0.5 AS INTEGER) AS jdn FROM d;

-- Tabular (civil) Hijri calendar: 30-year cycle, epoch 1 Muharram 1 = JDN 1948440.
-- JDN of (y, m, 1) = 1948439 + ceil(29.5*(m-1)) + (y-1)*354 + floor((3+11y)/30) + 1.
INSERT INTO itc_tab_hijri_geo_date (GeoDate, HijriDate)
WITH y AS (SELECT g, jdn, CAST(floor((30.0 * (jdn - 1948440) + 10646) / 10631) AS INTEGER) AS y
           FROM day),
     m AS (SELECT g, jdn, y, CAST(min(12, ceil((jdn - (1948439 + 29 + (y - 1) * 354
                 + floor((3 + 11 * y) / 30.0) + 1)) / 29.5) + 1) AS INTEGER) AS m FROM y)
SELECT g, printf('%02d-%02d-%04d',
           jdn - (1948439 + ceil(29.5 * (m - 1)) + (y - 1) * 354 + floor((3 + 11 * y) / 30.0)),
           m, y)
FROM m ORDER BY g;

-- Prayer times (hours, UTC+1) from the sun's declination and equation of time at noon:
-- Fajr 18 deg and Isha 17 deg below the horizon, sunrise/sunset at -0.833 deg, Asr at shadow 1.
-- T(a) = acos((sin(a) - sin(lat) sin(dec)) / (cos(lat) cos(dec))) / 15 hours from Dhuhr.
CREATE TEMP TABLE sun AS
WITH s AS (SELECT g, jdn - 2451545 AS n FROM day),
     a AS (SELECT g, radians(357.529 + 0.98560028 * n) AS ga, 280.459 + 0.98564736 * n AS q,
                  radians(23.439 - 0.00000036 * n) AS e FROM s),
     l AS (SELECT g, q, e, radians(q + 1.915 * sin(ga) + 0.020 * sin(2 * ga)) AS lam FROM a),
     r AS (SELECT g, q, e, lam, degrees(atan2(cos(e) * sin(lam), cos(lam))) AS ra FROM l)
-- declination; equation of time in hours = mean longitude - right ascension, within [-12, 12)
SELECT g, asin(sin(e) * sin(lam)) AS dec, (q - ra - 360 * floor((q - ra + 180) / 360)) / 15 AS eqt
FROM r;

-- per city and day: Dhuhr and the two terms of T(a)
CREATE TEMP VIEW hrs AS
SELECT c.id, s.g, 12 + 1 - c.lng / 15 - s.eqt AS dhuhr, radians(c.lat) AS phi, s.dec,
       sin(radians(c.lat)) * sin(s.dec) AS ss, cos(radians(c.lat)) * cos(s.dec) AS cc
FROM city c, sun s;

CREATE TEMP VIEW tt AS
SELECT id, g, dhuhr,
       dhuhr - degrees(acos((sin(radians(-18)) - ss) / cc)) / 15 AS fajr,
       dhuhr - degrees(acos((sin(radians(-0.833)) - ss) / cc)) / 15 AS rise,
       dhuhr + degrees(acos((sin(atan(1 / (1 + tan(abs(phi - dec))))) - ss) / cc)) / 15 AS asr,
       dhuhr + degrees(acos((sin(radians(-0.833)) - ss) / cc)) / 15 AS sset,
       dhuhr + degrees(acos((sin(radians(-17)) - ss) / cc)) / 15 AS isha
FROM hrs;

-- hours -> 'HH:mm', rounded to the minute
INSERT INTO itc_tab_mawakit_salat (MADINA_ID, GeoDate, Fajr, Shurooq, Kibla, Dhuhr, Asr, Maghrib, Isha)
SELECT id, g, strftime('%H:%M', round(fajr * 60) * 60, 'unixepoch'),
       strftime('%H:%M', round(rise * 60) * 60, 'unixepoch'), '//://',
       strftime('%H:%M', round(dhuhr * 60) * 60, 'unixepoch'),
       strftime('%H:%M', round(asr * 60) * 60, 'unixepoch'),
       strftime('%H:%M', round(sset * 60) * 60, 'unixepoch'),
       strftime('%H:%M', round(isha * 60) * 60, 'unixepoch')
FROM tt ORDER BY id, g;
CREATE INDEX mawakit_city_date ON itc_tab_mawakit_salat (MADINA_ID, GeoDate);

-- Imsakia: Ramadan 1448 (Feb-Mar 2027) only, since ImsakiaActivity lists every row of the city.
INSERT INTO itc_tab_imsakia (GeoDate, Imsak, Iftar, CityId)
SELECT m.GeoDate, strftime('%H:%M', m.Fajr, '-10 minutes'), m.Maghrib, m.MADINA_ID
FROM itc_tab_mawakit_salat m JOIN itc_tab_hijri_geo_date h ON h.GeoDate = m.GeoDate
WHERE substr(h.HijriDate, 4) = '09-1448'
ORDER BY m.MADINA_ID, m.GeoDate;

-- Occasions. Type 1 is keyed by HijriDate (the app finds its GeoDate in the Hijri table),
-- type 2 by GeoDate; each is repeated for every year of the range, the other date filled in.
INSERT INTO itc_tab_ahdath (Hadath, GeoDate, HijriDate, Type)
SELECT o.column2, h.GeoDate, h.HijriDate, 1
FROM (VALUES ('01-01', 'رأس السنة الهجرية'), ('10-01', 'عاشوراء'),
             ('12-03', 'المولد النبوي الشريف'), ('01-09', 'أول أيام شهر رمضان'),
             ('01-10', 'عيد الفطر المبارك'), ('10-12', 'عيد الأضحى المبارك')) AS o
JOIN itc_tab_hijri_geo_date h ON substr(h.HijriDate, 1, 5) = o.column1
ORDER BY h.GeoDate;

INSERT INTO itc_tab_ahdath (Hadath, GeoDate, HijriDate, Type)
SELECT o.column2, h.GeoDate, h.HijriDate, 2
FROM (VALUES ('03-19', 'عيد النصر'), ('07-05', 'عيد الاستقلال والشباب'),
             ('08-20', 'اليوم الوطني للمجاهد'), ('11-01', 'عيد اندلاع الثورة التحريرية')) AS o
JOIN itc_tab_hijri_geo_date h ON substr(h.GeoDate, 6) = o.column1
ORDER BY h.GeoDate;

-- Wisdom and event of the day, for every day of 2019 (the app reads today's month-day in 2019).
-- Wisdoms cycle by day; each month has one event, written 'date: event'.
INSERT INTO itc_tab_hikma_hadatha (hikma, hadath, GeoDate)
WITH RECURSIVE d(g, i) AS (SELECT '2019-01-01', 0 UNION ALL
                           SELECT date(g, '+1 day'), i + 1 FROM d WHERE g < '2019-12-31'),
     w(k, t) AS (VALUES (0, 'من جد وجد ومن زرع حصد'), (1, 'الصبر مفتاح الفرج'),
                        (2, 'العلم في الصغر كالنقش على الحجر'), (3, 'خير الكلام ما قل ودل'),
                        (4, 'القناعة كنز لا يفنى'), (5, 'الوقت كالسيف إن لم تقطعه قطعك'),
                        (6, 'لكل مقام مقال')),
     e(mm, t) AS (VALUES
        ('01', '28 جانفي 1957: بداية إضراب الثمانية أيام الذي دعت إليه جبهة التحرير الوطني.'),
        ('02', '24 فيفري 1971: تأميم المحروقات في الجزائر.'),
        ('03', '19 مارس 1962: دخول وقف إطلاق النار حيز التنفيذ.'),
        ('04', '16 أفريل 1940: وفاة الشيخ عبد الحميد بن باديس، ويحيي الجزائريون فيه يوم العلم.'),
        ('05', '8 ماي 1945: مجازر سطيف وقالمة وخراطة.'),
        ('06', '14 جوان 1830: نزول القوات الفرنسية بسيدي فرج.'),
        ('07', '5 جويلية 1962: استقلال الجزائر.'),
        ('08', '20 أوت 1956: انعقاد مؤتمر الصومام.'),
        ('09', '19 سبتمبر 1958: إعلان تأسيس الحكومة المؤقتة للجمهورية الجزائرية.'),
        ('10', '17 أكتوبر 1961: مظاهرات الجزائريين في باريس.'),
        ('11', '1 نوفمبر 1954: اندلاع الثورة التحريرية.'),
        ('12', '11 ديسمبر 1960: مظاهرات 11 ديسمبر الشعبية.'))
SELECT w.t, e.t, d.g FROM d JOIN w ON w.k = d.i % 7 JOIN e ON e.mm = substr(d.g, 6, 2)
ORDER BY d.g;

COMMIT;
VACUUM;
