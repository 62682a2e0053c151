#!/usr/bin/env python3
"""Makes src/main/assets/lottodb, the lottery table the app copies on first start.
Columns in the order LotteryDatabase.loadLottery reads them. SumAvailable 0 shows the sum and
odd/even options for that lottery."""
import os, sqlite3

ROWS = [
    # Continent, Country, Lottery, Code, MaxNumber, NumbersDrawn, BonusNumbers, DrawDays,
    # OddCount, EvenCount, SumLimit, SumAvailable
    ("Europe", "Italy", "Lotto", "IT-LOTTO", 90, 5, 0, "Tue;Thu;Fri;Sat", 3, 2, 250, 0),
    ("Europe", "Italy", "10eLotto", "IT-10E", 90, 10, 0, "Daily", 5, 5, 500, 1),
    ("Europe", "United Kingdom", "Lotto", "UK-LOTTO", 59, 6, 1, "Wed;Sat", 3, 3, 200, 0),
    ("Europe", "United Kingdom", "Thunderball", "UK-TB", 39, 5, 1, "Tue;Wed;Fri;Sat", 3, 2, 110, 1),
    ("Europe", "Spain", "La Primitiva", "ES-PRIM", 49, 6, 1, "Mon;Thu;Sat", 3, 3, 170, 0),
    ("Europe", "Spain", "Bonoloto", "ES-BONO", 49, 6, 1, "Mon;Tue;Wed;Thu;Fri;Sat", 3, 3, 170, 1),
    ("Europe", "Germany", "Lotto 6aus49", "DE-6AUS49", 49, 6, 0, "Wed;Sat", 3, 3, 170, 0),
    ("Europe", "Italy", "SuperEnalotto", "IT-SE", 90, 6, 1, "Tue;Thu;Fri;Sat", 3, 3, 300, 0),
    ("North America", "United States", "Powerball", "US-PB", 69, 5, 1, "Mon;Wed;Sat", 3, 2, 200, 1),
    ("North America", "United States", "Mega Millions", "US-MM", 70, 5, 1, "Tue;Fri", 3, 2, 200, 1),
    ("North America", "Canada", "Lotto 6/49", "CA-649", 49, 6, 1, "Wed;Sat", 3, 3, 170, 0),
    ("Oceania", "Australia", "Saturday Lotto", "AU-SAT", 45, 6, 2, "Sat", 3, 3, 160, 0),
]

path = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets", "lottodb")
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute("CREATE TABLE android_metadata (locale TEXT)")
db.execute("INSERT INTO android_metadata VALUES ('en_US')")
db.execute("CREATE TABLE Lotteries (_id INTEGER PRIMARY KEY, Continent TEXT, Country TEXT, Lottery TEXT,"
           " Code TEXT, MaxNumber INTEGER, NumbersDrawn INTEGER, BonusNumbers INTEGER, DrawDays TEXT,"
           " OddCount INTEGER, EvenCount INTEGER, SumLimit INTEGER, SumAvailable INTEGER)")
db.executemany("INSERT INTO Lotteries VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
               [(i + 1,) + row for i, row in enumerate(ROWS)])
db.commit()
db.close()
