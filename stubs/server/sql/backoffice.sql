-- The back office's own tables (never sent to a handheld).

CREATE TABLE bo_setting (name TEXT PRIMARY KEY, value TEXT);

-- Row version counter: every row written to a replicated table takes the next value as TimeStamp.
CREATE TABLE RowVersion (Version INTEGER NOT NULL);
INSERT INTO RowVersion (Version) VALUES (0);

CREATE TABLE bo_organisation (
    org_id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    server_name TEXT NOT NULL,
    logo_colour TEXT NOT NULL DEFAULT '1565C0',
    logo BLOB
);

-- A handheld configuration: what an activated handheld is told at startup.
CREATE TABLE bo_handheld_config (
    config_id INTEGER PRIMARY KEY,
    org_id INTEGER NOT NULL REFERENCES bo_organisation(org_id),
    description TEXT,
    app_mode TEXT NOT NULL,
    startup_operation TEXT NOT NULL DEFAULT 'none',
    config_version INTEGER NOT NULL
);

-- Settings sent in the startup configuration. kind: setting (name = value), app (name = app,
-- value = package), appdatausage (name = package, value = number).
CREATE TABLE bo_config_setting (
    config_id INTEGER NOT NULL REFERENCES bo_handheld_config(config_id),
    kind TEXT NOT NULL DEFAULT 'setting',
    name TEXT NOT NULL,
    value TEXT
);

CREATE TABLE bo_activation_code (
    code TEXT PRIMARY KEY COLLATE NOCASE,
    org_id INTEGER NOT NULL,
    config_id INTEGER NOT NULL,
    max_uses INTEGER NOT NULL DEFAULT 100,
    used INTEGER NOT NULL DEFAULT 0,
    expires TEXT
);

CREATE TABLE bo_handheld (
    handheld_id TEXT PRIMARY KEY,
    org_id INTEGER,
    config_id INTEGER,
    activated INTEGER NOT NULL DEFAULT 0,
    activated_at TEXT,
    activation_code TEXT,
    hh_timestamp INTEGER,
    app_name TEXT,
    app_version TEXT,
    last_seen TEXT
);

CREATE TABLE bo_device_database (
    device_database_id INTEGER PRIMARY KEY AUTOINCREMENT,
    handheld_id TEXT NOT NULL,
    database_name TEXT NOT NULL,
    created TEXT,
    UNIQUE (handheld_id, database_name)
);

-- Users who log in on handhelds. password_hash: PBKDF2 "iterations:salt:hash" (PasswordHash).
CREATE TABLE bo_user (
    person_id INTEGER PRIMARY KEY,
    login_name TEXT NOT NULL UNIQUE COLLATE NOCASE,
    display_name TEXT NOT NULL,
    password_hash TEXT NOT NULL,
    pin_code INTEGER,
    tag_number TEXT COLLATE NOCASE,
    tag_type INTEGER,
    phone_number TEXT,
    is_active INTEGER NOT NULL DEFAULT 1,
    last_login TEXT,
    last_device TEXT
);

CREATE TABLE bo_user_organisation (person_id INTEGER NOT NULL, org_id INTEGER NOT NULL, PRIMARY KEY (person_id, org_id));

-- The handheld configurations (and so app modes) a user may run.
CREATE TABLE bo_user_mode (person_id INTEGER NOT NULL, config_id INTEGER NOT NULL, PRIMARY KEY (person_id, config_id));

CREATE TABLE bo_password_reset_token (
    token_id INTEGER PRIMARY KEY AUTOINCREMENT,
    person_id INTEGER NOT NULL,
    phone_number TEXT,
    code TEXT NOT NULL,
    pin_mode INTEGER NOT NULL,
    device_serial TEXT,
    created TEXT
);

-- Text messages the back office sends (kept here; no SMS gateway).
CREATE TABLE bo_sms_outbox (id INTEGER PRIMARY KEY AUTOINCREMENT, phone_number TEXT, text TEXT, created TEXT);

-- hhupdates/{handheldId}/{kind}: the JSON body as received.
CREATE TABLE bo_hh_update (id INTEGER PRIMARY KEY AUTOINCREMENT, handheld_id TEXT, kind TEXT, body TEXT, received TEXT);

-- Monitor service telemetry.
CREATE TABLE bo_hhu_battery (id INTEGER PRIMARY KEY AUTOINCREMENT, hhid TEXT, battery_level TEXT, battery_charging TEXT, hh_datetime TEXT, received TEXT);
CREATE TABLE bo_hhu_location (
    id INTEGER PRIMARY KEY AUTOINCREMENT, hhid TEXT, user_id TEXT, latitude TEXT, longitude TEXT, satellites TEXT,
    accuracy TEXT, speed TEXT, direction TEXT, location_datetime TEXT, annotation TEXT, altitude TEXT, provider TEXT,
    hh_datetime TEXT, received TEXT
);
CREATE TABLE bo_hhu_apps (id INTEGER PRIMARY KEY AUTOINCREMENT, hhid TEXT, hh_datetime TEXT, apps TEXT, received TEXT);

-- Files uploaded through replication's UploadFile.
CREATE TABLE bo_uploaded_file (
    handheld_id TEXT NOT NULL, file_name TEXT NOT NULL, org_id INTEGER, path TEXT, size INTEGER, complete INTEGER, updated TEXT,
    PRIMARY KEY (handheld_id, file_name)
);

-- Handheld events as kept here, made before replica.sql (whose HandheldEvent a handheld gets and
-- numbers itself): one row per handheld and event.
CREATE TABLE HandheldEvent (HHEventID INTEGER, HandheldID TEXT, PersonID INTEGER, OrganisationID INTEGER, ApplicationID INTEGER, EventID INTEGER, EventDateTime DATETIME, EventDescID INTEGER, EventDescription TEXT, EventTypeID INTEGER, SecurityTag TEXT, SecurityTagTypeID INTEGER, TargetID INTEGER, TargetTypeID INTEGER, LocationID INTEGER, EventAdditionalInfo TEXT, ChangeState TEXT, TimeStamp DATETIME, PRIMARY KEY (HandheldID, HHEventID));
