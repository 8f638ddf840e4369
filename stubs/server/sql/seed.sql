-- Seed data. Dates are SQLite expressions, worked out at each start relative to now (local
-- time), so today always has an event. TimeStamp (row version) is given to every row at start.
-- Users (password / PIN / tag):  jmurphy  ward2024 / 1234 / 04A1B2C3D4E5F6
--                                 akelly   inspect77 / 5678 / 04112233445566
--                                 pwalsh   pass1234 / 4321 / 04778899AABBCC  (inactive)
--                                 sbrennan pass1234 / 2468 / 04DDEEFF001122  (other organisation only)
-- Activation codes: QB1 (organisation 1, configuration 10); QB7 expired.

INSERT INTO bo_setting (name, value) VALUES ('schema_version', '1');

INSERT INTO bo_organisation (org_id, name, server_name, logo_colour) VALUES (1, 'Harbour Events', 'BACKOFFICE', '1565C0');
INSERT INTO bo_organisation (org_id, name, server_name, logo_colour) VALUES (2, 'Riverside Stadium', 'BACKOFFICE', 'C62828');

INSERT INTO bo_handheld_config (config_id, org_id, description, app_mode, startup_operation, config_version) VALUES (10, 1, 'Live QA handheld', 'QA', 'none', 1);
INSERT INTO bo_handheld_config (config_id, org_id, description, app_mode, startup_operation, config_version) VALUES (20, 2, 'Stadium roster handheld', 'ROSTER', 'none', 1);

INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'APP_MODE', 'QA');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'AC_SESSION_MODE', 'QA');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'AC_SERVER_NAME', 'BACKOFFICE');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'GMONITOR_BASE_URL', '{MONITOR_URL}');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'REPLICATION_WEBSERVICE_URL', '{REPLICATION_URL}');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'REPLICATION_LOCAL_DATABASE_NAME', 'liveqa');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'REPLICATION_SERVER_DATABASE_NAME', 'liveqa');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'REPLICATION_APPLICATION_VERSION', '1.0.0');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'REPLICATION_DURATION', '300000');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'USER_OFFLINE_SESSION_DURATION', '8');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'DEFAULT_ORGANISATION', '1');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'HHUGeneral', '300');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'HHULocation', '60');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'HHUMovement', '300');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'HHUBattery', '300');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'HHUNetwork', '300');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'HHUWifi', '600');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'HHUApps', '3600');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'setting', 'HHUAppsDataUsage', '3600');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'app', 'LiveQA', 'ie.telrelix.liveqa');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'app', 'Maps', 'com.google.android.apps.maps');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (10, 'appdatausage', 'ie.telrelix.liveqa', '1');
INSERT INTO bo_config_setting (config_id, kind, name, value) SELECT 20, kind, name, value FROM bo_config_setting WHERE config_id = 10;
UPDATE bo_config_setting SET value = 'ROSTER' WHERE config_id = 20 AND name IN ('APP_MODE', 'AC_SESSION_MODE');
UPDATE bo_config_setting SET value = '2' WHERE config_id = 20 AND name = 'DEFAULT_ORGANISATION';

INSERT INTO bo_activation_code (code, org_id, config_id, max_uses, used, expires) VALUES ('QB1', 1, 10, 100, 0, NULL);
INSERT INTO bo_activation_code (code, org_id, config_id, max_uses, used, expires) VALUES ('QB7', 1, 10, 100, 0, datetime('now','localtime','-1 day'));

INSERT INTO bo_user (person_id, login_name, display_name, password_hash, pin_code, tag_number, tag_type, phone_number, is_active)
VALUES (1001, 'jmurphy', 'Joan Murphy', '1000:cd748f50c7c16df72b264a8f31fdfa749d66344b38ae6d5f:c292c440f9ddec5b436abda25ae3b072c823cc598f28d7a0', 1234, '04A1B2C3D4E5F6', 1, '0871234567', 1);
INSERT INTO bo_user (person_id, login_name, display_name, password_hash, pin_code, tag_number, tag_type, phone_number, is_active)
VALUES (1002, 'akelly', 'Aidan Kelly', '1000:cdd9ab53305c09a873dfe3de62b33fb6925a6eda866c94b1:8d4643ddf312cff38123ba35d75b8f0e848edf4d96b8e6aa', 5678, '04112233445566', 1, '0857654321', 1);
INSERT INTO bo_user (person_id, login_name, display_name, password_hash, pin_code, tag_number, tag_type, phone_number, is_active)
VALUES (1003, 'pwalsh', 'Paula Walsh', '1000:0361e68c801e31851a0f542803323d372e309bd34d36a713:8fbbdd58a53c8d2467b6d6447fbce59a2c6e4dc6bbf9643f', 4321, '04778899AABBCC', 1, '0861112222', 0);
INSERT INTO bo_user (person_id, login_name, display_name, password_hash, pin_code, tag_number, tag_type, phone_number, is_active)
VALUES (1004, 'sbrennan', 'Sean Brennan', '1000:0361e68c801e31851a0f542803323d372e309bd34d36a713:8fbbdd58a53c8d2467b6d6447fbce59a2c6e4dc6bbf9643f', 2468, '04DDEEFF001122', 1, '0839998888', 1);
INSERT INTO bo_user_organisation (person_id, org_id) VALUES (1001, 1), (1002, 1), (1002, 2), (1003, 1), (1004, 2);
INSERT INTO bo_user_mode (person_id, config_id) VALUES (1001, 10), (1002, 10), (1002, 20), (1003, 10), (1004, 20);

-- ---------------------------------------------------------------- replicated data (organisation 1)
INSERT INTO Organisation (OrganisationID, OrganisationName, Description) VALUES (1, 'Harbour Events', 'Event operations');
INSERT INTO tbl_Organisation (int_OrganisationID, nv_OrganisationNameInternal) VALUES (1, 'Harbour Events');
INSERT INTO PasswordPolicy (PolicyID, PolicyName, MinPasswordLength, MaxPasswordLength, UseUpperAndLower, UseLettersAndNumbers, CannotReuseOldPasswords, Duration)
VALUES (1, 'Handheld users', 6, 20, 0, 1, 0, 90);

-- Today's event, and one that finished last week.
INSERT INTO Event (EventID, Name, Description, StartDate, EndDate, OrganisationID)
VALUES (501, 'Harbour Festival', 'Festival weekend on the quays', datetime('now','localtime','start of day','+6 hours'), datetime('now','localtime','start of day','+23 hours'), 1);
INSERT INTO Event (EventID, Name, Description, StartDate, EndDate, OrganisationID)
VALUES (500, 'Spring Regatta', 'Finished event', datetime('now','localtime','-8 days','start of day','+8 hours'), datetime('now','localtime','-7 days','start of day','+20 hours'), 1);

INSERT INTO EnforcementZone (ZoneID, ZoneName, OrganisationID, Description, EventID) VALUES (601, 'North Quay', 1, 'Stages and entrances', 501);
INSERT INTO EnforcementZone (ZoneID, ZoneName, OrganisationID, Description, EventID) VALUES (602, 'South Quay', 1, 'Car parks', 501);
INSERT INTO EventToVenue (EventID, ZoneID) VALUES (501, 601), (501, 602);
INSERT INTO tbl_EnforcementZone (int_EZoneId, nv_ZoneName, int_OrganisationID) VALUES (601, 'North Quay', 1), (602, 'South Quay', 1);

INSERT INTO EnforcementLocation (LocationID, EnforcementZoneID, StatusID, PhotoTaken, PersonAttended, LocationName, Description, Latitude, Longitude, LocationCode)
VALUES (701, 601, 0, 0, 0, 'Main Stage', 'Stage front and barriers', '53.3478', '-6.2597', 'NQ-MS');
INSERT INTO EnforcementLocation (LocationID, EnforcementZoneID, StatusID, PhotoTaken, PersonAttended, LocationName, Description, Latitude, Longitude, LocationCode)
VALUES (702, 601, 0, 0, 0, 'Gate A', 'Pedestrian entrance', '53.3482', '-6.2570', 'NQ-GA');
INSERT INTO EnforcementLocation (LocationID, EnforcementZoneID, StatusID, PhotoTaken, PersonAttended, LocationName, Description, Latitude, Longitude, LocationCode)
VALUES (703, 602, 0, 0, 0, 'Car Park 1', 'Permit parking', '53.3440', '-6.2550', 'SQ-CP1');
INSERT INTO EnforcementLocation (LocationID, EnforcementZoneID, StatusID, PhotoTaken, PersonAttended, LocationName, Description, Latitude, Longitude, LocationCode)
VALUES (704, 602, 0, 0, 0, 'Service Yard', 'Deliveries only', '53.3436', '-6.2531', 'SQ-SY');
INSERT INTO tbl_Locations (int_LocationID, nv_LocationName, int_OrganisationID, int_EZoneId) VALUES (701, 'Main Stage', 1, 601), (702, 'Gate A', 1, 601), (703, 'Car Park 1', 1, 602), (704, 'Service Yard', 1, 602);
INSERT INTO EnforcementLocationTag (LocationID, TagNumber, TagTypeID, TagStatusID) VALUES (701, '04C0FFEE000701', 1, 1), (702, '04C0FFEE000702', 1, 1);

INSERT INTO LocationPosition (PositionID, LocationID, PositionName, IsCarPark, IsEntrance, IsExit, Version) VALUES (801, 701, 'Barrier left', 0, 0, 0, 1);
INSERT INTO LocationPosition (PositionID, LocationID, PositionName, IsCarPark, IsEntrance, IsExit, Version) VALUES (802, 702, 'Turnstiles', 0, 1, 0, 1);
INSERT INTO LocationPosition (PositionID, LocationID, PositionName, IsCarPark, IsEntrance, IsExit, Version) VALUES (803, 703, 'Car park entrance', 1, 1, 0, 1);
INSERT INTO LocationPosition (PositionID, LocationID, PositionName, IsCarPark, IsEntrance, IsExit, Version) VALUES (804, 703, 'Car park exit', 1, 0, 1, 1);
INSERT INTO LocationPosition (PositionID, LocationID, PositionName, IsCarPark, IsEntrance, IsExit, Version) VALUES (805, 704, 'Yard gate', 0, 1, 1, 1);

-- QA
INSERT INTO QAType (QATypeID, TypeName, OrganisationID, EventID, OrderNo) VALUES (901, 'Barriers', 1, 501, '1'), (902, 'Signage', 1, 501, '2'), (903, 'Cleanliness', 1, 501, '3');
INSERT INTO QAStatus (QAStatusID, StatusName, QATypeID, Color, IsGood, Orders) VALUES
 (911, 'In place', 901, '#2E7D32', 1, 1), (912, 'Damaged', 901, '#C62828', 0, 2),
 (921, 'Correct', 902, '#2E7D32', 1, 1), (922, 'Missing', 902, '#C62828', 0, 2),
 (931, 'Clean', 903, '#2E7D32', 1, 1), (932, 'Needs attention', 903, '#F9A825', 0, 2);

-- People, roles, statuses, tags
INSERT INTO RoleType (RoleTypeID, TypeName, TypeColour, Prefix, Description, OrganisationID) VALUES
 (11, 'Steward', '#1565C0', 'ST', 'Crowd steward', 1), (12, 'Supervisor', '#6A1B9A', 'SV', 'Zone supervisor', 1), (13, 'Medic', '#C62828', 'MD', 'First aid', 1);
INSERT INTO PersonStatus (StatusID, StatusName, Description, StatusColour, OrganisationID) VALUES
 (1, 'NOT STARTED', 'Not signed in', '#9E9E9E', 1), (2, 'ON SHIFT', 'Signed in at a location', '#2E7D32', 1), (3, 'ON BREAK', 'Break', '#F9A825', 1), (4, 'END SHIFT', 'Signed out', '#424242', 1);
INSERT INTO TagStatus (TagStatusID, StatusName, TagTypeID) VALUES (1, 'Active', 1), (2, 'Lost', 1), (3, 'Blocked', 1);
INSERT INTO PersonOperationType (OperationTypeID, TypeName, AppMode) VALUES (1, 'Sign in', 'ROSTER'), (2, 'Sign out', 'ROSTER'), (3, 'Break', 'ROSTER');
INSERT INTO PersonOperationList (OperationID, OperationName, OperationTypeID, OrganisationID) VALUES (1, 'START SHIFT', 1, 1), (2, 'END SHIFT', 2, 1), (3, 'START BREAK', 3, 1);
INSERT INTO PersonOperationPersonStatus (AllowedOperationID, PersonStatusID, OperationID, Is_Enabled, Is_Default, OrganisationID) VALUES
 (1, 1, 1, 1, 1, 1), (2, 2, 2, 1, 0, 1), (3, 2, 3, 1, 0, 1), (4, 3, 1, 1, 1, 1);

INSERT INTO Person (PersonID, TitleID, FirstName, LastName, GenderID, Version, DateModified) VALUES
 (1001, 1, 'Joan', 'Murphy', 2, 1, datetime('now','localtime','-30 days')),
 (1002, 1, 'Aidan', 'Kelly', 1, 1, datetime('now','localtime','-30 days')),
 (2001, 1, 'Ciara', 'Byrne', 2, 1, datetime('now','localtime','-10 days')),
 (2002, 1, 'Declan', 'Ryan', 1, 1, datetime('now','localtime','-10 days')),
 (2003, 1, 'Niamh', 'Doyle', 2, 1, datetime('now','localtime','-10 days'));
INSERT INTO PersonOrganisations (PersonID, OrganisationID, GroupID, IsPrimary, DateModified, Version) VALUES
 (1001, 1, 1, 1, datetime('now','localtime','-30 days'), 1), (1002, 1, 1, 1, datetime('now','localtime','-30 days'), 1),
 (2001, 1, 1, 1, datetime('now','localtime','-10 days'), 1), (2002, 1, 1, 1, datetime('now','localtime','-10 days'), 1),
 (2003, 1, 1, 1, datetime('now','localtime','-10 days'), 1);
INSERT INTO PersonAllowedRoles (PersonID, RoleTypeID, IsPrimary, DateModified) VALUES
 (1001, 12, 1, datetime('now','localtime','-30 days')), (1002, 12, 1, datetime('now','localtime','-30 days')),
 (2001, 11, 1, datetime('now','localtime','-10 days')), (2002, 11, 1, datetime('now','localtime','-10 days')),
 (2003, 13, 1, datetime('now','localtime','-10 days'));
INSERT INTO PersonTag (TagID, int_DeviceDatabaseID, PersonID, TagNumber, TagTypeID, TagStatusID, IsPrimary, DateModified) VALUES
 (3001, 0, 1001, '04A1B2C3D4E5F6', 1, 1, 1, datetime('now','localtime','-30 days')),
 (3002, 0, 1002, '04112233445566', 1, 1, 1, datetime('now','localtime','-30 days')),
 (3003, 0, 2001, '04AA0000002001', 1, 1, 1, datetime('now','localtime','-10 days')),
 (3004, 0, 2002, '04AA0000002002', 1, 1, 1, datetime('now','localtime','-10 days')),
 (3005, 0, 2003, '04AA0000002003', 1, 2, 1, datetime('now','localtime','-10 days'));
-- Niamh Doyle's card is lost; she shows a QR code (security tag type 3) instead.
INSERT INTO SecurityTag (TagID, TagText, TagStatusID, TagTypeID, TargetID, TargetTypeID, IsPrimary) VALUES (3101, 'QR2003', 1, 3, 2003, 1, 1);
INSERT INTO PhoneNumber (PersonID, PhoneNumber, PhoneNumberTypeID, IsPrimary) VALUES (1001, '0871234567', 1, 1), (1002, '0857654321', 1, 1), (2001, '0870000001', 1, 1);

-- Duty roster for today's event
INSERT INTO DutyRoster (DutyID, EventID, LocationID, UserRoleID, StaffNumber, StartTime, EndTime) VALUES
 (4001, 501, 701, 11, 4, datetime('now','localtime','start of day','+8 hours'), datetime('now','localtime','start of day','+20 hours')),
 (4002, 501, 702, 11, 1, datetime('now','localtime','start of day','+8 hours'), datetime('now','localtime','start of day','+20 hours')),
 (4003, 501, 703, 13, 1, datetime('now','localtime','start of day','+10 hours'), datetime('now','localtime','start of day','+22 hours'));
INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, LocationID, EventID, PlanStartTime, PlanEndTime, ActualStartTime, ActualEndTime, UserRoleID, UserStatusID, OnBreak, Version, DateModified) VALUES
 (5001, 4001, 2001, 701, 501, datetime('now','localtime','start of day','+8 hours'), datetime('now','localtime','start of day','+20 hours'), datetime('now','localtime','start of day','+8 hours'), NULL, 11, 2, 0, 1, datetime('now','localtime','start of day','+8 hours')),
 (5002, 4002, 2002, 702, 501, datetime('now','localtime','start of day','+8 hours'), datetime('now','localtime','start of day','+20 hours'), NULL, NULL, 11, 1, 0, 1, datetime('now','localtime','-1 day')),
 (5003, 4003, 2003, 703, 501, datetime('now','localtime','start of day','+10 hours'), datetime('now','localtime','start of day','+22 hours'), NULL, NULL, 13, 1, 0, 1, datetime('now','localtime','-1 day'));
INSERT INTO PersonCurrentStatus (PersonID, IndividualID, CurrentRoleID, CurrentStatusID, CurrentLocationID, CurrentDutyID, EventID, DateModified, Version) VALUES
 (2001, 5001, 11, 2, 701, 4001, 501, datetime('now','localtime','start of day','+8 hours'), 1),
 (2002, 5002, 11, 1, 702, 4002, 501, datetime('now','localtime','-1 day'), 1),
 (2003, 5003, 13, 1, 703, 4003, 501, datetime('now','localtime','-1 day'), 1);

-- Vehicles and permits
INSERT INTO VehicleType (VehicleTypeID, TypeName) VALUES (1, 'Car'), (2, 'Van'), (3, 'Truck');
INSERT INTO VehicleMake (MakeID, MakeName) VALUES (1, 'Toyota'), (2, 'Ford'), (3, 'Volkswagen');
INSERT INTO VehicleModel (ModelID, ModelName, MakeID) VALUES (1, 'Corolla', 1), (2, 'Transit', 2), (3, 'Golf', 3);
INSERT INTO VehicleColour (ColourID, ColourName) VALUES (1, 'White'), (2, 'Black'), (3, 'Silver'), (4, 'Blue');
INSERT INTO Vehicle (VehicleID, VehicleTypeID, PlateNumber, MakeID, ModelID, ColourID, DateAdded, Version, DateModified) VALUES
 (6001, 1, '231D12345', 1, 1, 3, datetime('now','localtime','-20 days'), 1, datetime('now','localtime','-20 days')),
 (6002, 2, '222D54321', 2, 2, 1, datetime('now','localtime','-20 days'), 1, datetime('now','localtime','-20 days')),
 (6003, 1, '191KE4455', 3, 3, 4, datetime('now','localtime','-20 days'), 1, datetime('now','localtime','-20 days')),
 (6004, 3, '07D998877', 2, 2, 2, datetime('now','localtime','-20 days'), 1, datetime('now','localtime','-20 days'));
INSERT INTO EventVehicle (EventID, VehicleID) VALUES (501, 6001), (501, 6002), (501, 6003), (501, 6004);
INSERT INTO PermitZone (PermitZoneID, ZoneName, OrganisationID) VALUES (1, 'South Quay parking', 1), (2, 'North Quay service', 1);
INSERT INTO PermitZoneToLocationLink (PermitZoneID, LocationID) VALUES (1, 703), (2, 704);
INSERT INTO PermitType (PermitTypeID, TypeName, VehicleTypeID, OrganisationID) VALUES (1, 'Staff parking', 1, 1), (2, 'Delivery', 2, 1);
INSERT INTO PermitTypeZoneLink (PermitZoneID, PermitTypeID) VALUES (1, 1), (2, 2);
INSERT INTO PermitStage (StageID, StageName, StageDescription, StageColour) VALUES (1, 'Applied', 'Application received', '#F9A825'), (2, 'Issued', 'Permit issued', '#2E7D32');
-- valid for Car Park 1; valid for the other zone only; expired.
INSERT INTO Permit (PermitID, PermitTypeID, PermitZoneID, PermitNumber, EventID, StageID, DateIssued, ValidUntil) VALUES
 (7001, 1, 1, 'P-1001', 501, 2, datetime('now','localtime','-5 days'), datetime('now','localtime','+2 days')),
 (7002, 2, 2, 'P-1002', 501, 2, datetime('now','localtime','-5 days'), datetime('now','localtime','+2 days')),
 (7003, 1, 1, 'P-0999', 500, 2, datetime('now','localtime','-30 days'), datetime('now','localtime','-7 days'));
INSERT INTO PermitToVehicleLink (VehicleID, PermitID) VALUES (6001, 7001), (6002, 7002), (6003, 7003);
INSERT INTO PermitVehicleLink (VehicleID, PermitID) VALUES (6001, 7001), (6002, 7002), (6003, 7003);
INSERT INTO PermitOwner (PermitID, OwnerId, Name, FirstName, PhoneNumber) VALUES (7001, 2001, 'Byrne', 'Ciara', '0870000001'), (7002, 8001, 'Quay Deliveries Ltd', NULL, '014445555'), (7003, 2002, 'Ryan', 'Declan', NULL);
INSERT INTO VehicleCurrentStatus (VehicleID, PermitID, CurrentScheduleID, StatusTypeID, DateModified, Version) VALUES (6001, 7001, 9001, 1, datetime('now','localtime','-1 hours'), 1);
INSERT INTO VehiclePlan (PlanID, EventID, LocationID, VehicleTypeID, PlanNumber, StartTime, EndTime, Version) VALUES
 (8501, 501, 703, 1, 50, datetime('now','localtime','start of day','+6 hours'), datetime('now','localtime','start of day','+23 hours'), 1);
INSERT INTO VehicleSchedule (ScheduleID, PlanID, StateID, HHID, DutyRosterIndividualID, VehicleID, StatusTypeID, PlanStart, PlanEnd, ActualStart, ActualEnd, DateModified, EventID, PermitID, LocationID, Version) VALUES
 (9001, 8501, 1, NULL, NULL, 6001, 1, datetime('now','localtime','start of day','+7 hours'), datetime('now','localtime','start of day','+21 hours'), datetime('now','localtime','-1 hours'), NULL, datetime('now','localtime','-1 hours'), 501, 7001, 703, 1),
 (9002, 8501, 1, NULL, NULL, 6002, 1, datetime('now','localtime','start of day','+9 hours'), datetime('now','localtime','start of day','+11 hours'), NULL, NULL, datetime('now','localtime','-1 day'), 501, 7002, 704, 1);

-- issue 9: duty roster, people, tags and NFC
-- Activation code QB01 (logo of organisation 1): a Live QA handheld of organisation 1 whose session mode is ROSTER (the
-- roster main menu: check person, current roster, list of people), with the add-person button
-- and the offline status record kept on the cards.
INSERT INTO bo_handheld_config (config_id, org_id, description, app_mode, startup_operation, config_version) VALUES (30, 1, 'Live QA roster handheld', 'QA', 'none', 1);
INSERT INTO bo_config_setting (config_id, kind, name, value) SELECT 30, kind, name, value FROM bo_config_setting WHERE config_id = 10;
UPDATE bo_config_setting SET value = 'ROSTER' WHERE config_id = 30 AND name = 'AC_SESSION_MODE';
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (30, 'setting', 'SHOW_ADD_NEW_PERSON_BUTTON', 'true');
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (30, 'setting', 'USE_OFFLINE_STATUS', 'true');
INSERT INTO bo_activation_code (code, org_id, config_id, max_uses, used, expires) VALUES ('QB01', 1, 30, 100, 0, NULL);
INSERT INTO bo_user_mode (person_id, config_id) VALUES (1001, 30);
-- Status and operation keys as the roster code knows them (9: the staff list's "not rostered"),
-- their names for organisation 1, and the rest of the roster operations.
INSERT INTO PersonStatus (StatusID, StatusName, Description, StatusColour, OrganisationID) VALUES (9, 'NOT SCHEDULED', 'Not rostered for this event', '#FFFFFF', 1);
INSERT INTO PersonStatusLocalization (StatusID, StatusName, OrganisationID) VALUES (1, 'Not started', 1), (2, 'On shift', 1), (3, 'On break', 1), (4, 'Finished', 1), (9, 'Not rostered', 1);
INSERT INTO PersonOperationList (OperationID, OperationName, OperationTypeID, OrganisationID) VALUES
 (4, 'END BREAK', 3, 1), (5, 'RESTART SHIFT', 1, 1), (6, 'CHOOSE SCHEDULE', 1, 1), (7, 'SWITCH SCHEDULE', 1, 1), (8, 'SET TAG/PHOTO', 1, 1), (9, 'ATTEND SESSION', 1, 1);
INSERT INTO PersonOperationListLocalization (OperationID, OperationName, OrganisationID) VALUES
 (1, 'Start shift', 1), (2, 'End shift', 1), (3, 'Start break', 1), (4, 'End break', 1), (5, 'Restart shift', 1), (6, 'Choose schedule', 1), (7, 'Switch schedule', 1), (8, 'Set tag / photo', 1), (9, 'Attend session', 1);

-- Declan Ryan also holds a second Main Stage slot (of four), from an hour ago for five hours (a
-- schedule to choose there while his current status points at Gate A).
INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, LocationID, EventID, PlanStartTime, PlanEndTime, ActualStartTime, ActualEndTime, UserRoleID, UserStatusID, OnBreak, Version, DateModified) VALUES
 (5004, 4001, 2002, 701, 501, datetime('now','localtime','-1 hours'), datetime('now','localtime','+4 hours'), NULL, NULL, 11, 1, 0, 1, datetime('now','localtime','-1 day'));

-- issue 10: vehicles, permits and ANPR
-- Activation code QB001 (logo of organisation 1): a Live QA handheld of organisation 1 whose session mode is PERMITS (select location, check
-- vehicle, list of vehicles).
INSERT INTO bo_handheld_config (config_id, org_id, description, app_mode, startup_operation, config_version) VALUES (40, 1, 'Live QA permits handheld', 'QA', 'none', 1);
INSERT INTO bo_config_setting (config_id, kind, name, value) SELECT 40, kind, name, value FROM bo_config_setting WHERE config_id = 10;
UPDATE bo_config_setting SET value = 'PERMITS' WHERE config_id = 40 AND name = 'AC_SESSION_MODE';
INSERT INTO bo_activation_code (code, org_id, config_id, max_uses, used, expires) VALUES ('QB001', 1, 40, 100, 0, NULL);
INSERT INTO bo_user_mode (person_id, config_id) VALUES (1001, 40);
-- Two more vehicles scheduled at Car Park 1 today: one booked, not yet in (P-1005), and one that
-- came and went (P-1006); with those above, each state the permit check tells apart has a plate.
INSERT INTO Vehicle (VehicleID, VehicleTypeID, PlateNumber, MakeID, ModelID, ColourID, DateAdded, Version, DateModified) VALUES
 (6005, 1, '241D20005', 3, 3, 2, datetime('now','localtime','-20 days'), 1, datetime('now','localtime','-20 days')),
 (6006, 1, '242D20006', 1, 1, 1, datetime('now','localtime','-20 days'), 1, datetime('now','localtime','-20 days'));
INSERT INTO EventVehicle (EventID, VehicleID) VALUES (501, 6005), (501, 6006);
INSERT INTO Permit (PermitID, PermitTypeID, PermitZoneID, PermitNumber, EventID, StageID, DateIssued, ValidUntil) VALUES
 (7005, 1, 1, 'P-1005', 501, 2, datetime('now','localtime','-5 days'), datetime('now','localtime','+2 days')),
 (7006, 1, 1, 'P-1006', 501, 2, datetime('now','localtime','-5 days'), datetime('now','localtime','+2 days'));
INSERT INTO PermitToVehicleLink (VehicleID, PermitID) VALUES (6005, 7005), (6006, 7006);
INSERT INTO PermitVehicleLink (VehicleID, PermitID) VALUES (6005, 7005), (6006, 7006);
INSERT INTO PermitOwner (PermitID, OwnerId, Name, FirstName, PhoneNumber) VALUES (7005, 2003, 'Doyle', 'Niamh', '0870000005'), (7006, 8002, 'Harbour Catering', NULL, '014446666');
INSERT INTO VehicleCurrentStatus (VehicleID, PermitID, CurrentScheduleID, StatusTypeID, DateModified, Version) VALUES
 (6005, 7005, 9005, 1, datetime('now','localtime','-1 day'), 1), (6006, 7006, 9006, 4, datetime('now','localtime','-1 hours'), 1);
INSERT INTO VehicleSchedule (ScheduleID, PlanID, StateID, HHID, DutyRosterIndividualID, VehicleID, StatusTypeID, PlanStart, PlanEnd, ActualStart, ActualEnd, DateModified, EventID, PermitID, LocationID, Version) VALUES
 (9005, 8501, 1, NULL, NULL, 6005, 1, datetime('now','localtime','start of day','+7 hours'), datetime('now','localtime','start of day','+21 hours'), NULL, NULL, datetime('now','localtime','-1 day'), 501, 7005, 703, 1),
 (9006, 8501, 1, NULL, NULL, 6006, 4, datetime('now','localtime','start of day','+7 hours'), datetime('now','localtime','start of day','+21 hours'), datetime('now','localtime','-3 hours'), datetime('now','localtime','-1 hours'), datetime('now','localtime','-1 hours'), 501, 7006, 703, 1);
-- A permit for Car Park 1 whose booking there was for yesterday: its state today is unknown.
INSERT INTO Vehicle (VehicleID, VehicleTypeID, PlateNumber, MakeID, ModelID, ColourID, DateAdded, Version, DateModified) VALUES
 (6007, 1, '243D20007', 2, 2, 3, datetime('now','localtime','-20 days'), 1, datetime('now','localtime','-20 days'));
INSERT INTO EventVehicle (EventID, VehicleID) VALUES (501, 6007);
INSERT INTO Permit (PermitID, PermitTypeID, PermitZoneID, PermitNumber, EventID, StageID, DateIssued, ValidUntil) VALUES
 (7007, 1, 1, 'P-1007', 501, 2, datetime('now','localtime','-5 days'), datetime('now','localtime','+2 days'));
INSERT INTO PermitToVehicleLink (VehicleID, PermitID) VALUES (6007, 7007);
INSERT INTO PermitVehicleLink (VehicleID, PermitID) VALUES (6007, 7007);
INSERT INTO PermitOwner (PermitID, OwnerId, Name, FirstName, PhoneNumber) VALUES (7007, 2002, 'Ryan', 'Declan', '0870000007');
INSERT INTO VehicleSchedule (ScheduleID, PlanID, StateID, HHID, DutyRosterIndividualID, VehicleID, StatusTypeID, PlanStart, PlanEnd, ActualStart, ActualEnd, DateModified, EventID, PermitID, LocationID, Version) VALUES
 (9007, 8501, 1, NULL, NULL, 6007, 1, datetime('now','localtime','-1 day','start of day','+7 hours'), datetime('now','localtime','-1 day','start of day','+21 hours'), NULL, NULL, datetime('now','localtime','-2 days'), 501, 7007, 703, 1);
-- The owner's surname, which the search by name matches.
UPDATE PermitOwner SET LastName = Name;
-- (end of issue 10)

-- issue 9 (continued)
-- Roisin Walsh: rostered twice today (Gate A and Car Park 1) with no current status yet.
INSERT INTO Person (PersonID, TitleID, FirstName, LastName, GenderID, Version, DateModified) VALUES (2004, 1, 'Roisin', 'Walsh', 2, 1, datetime('now','localtime','-10 days'));
INSERT INTO PersonOrganisations (PersonID, OrganisationID, GroupID, IsPrimary, DateModified, Version) VALUES (2004, 1, 1, 1, datetime('now','localtime','-10 days'), 1);
INSERT INTO PersonAllowedRoles (PersonID, RoleTypeID, IsPrimary, DateModified) VALUES (2004, 11, 1, datetime('now','localtime','-10 days'));
INSERT INTO PersonTag (TagID, int_DeviceDatabaseID, PersonID, TagNumber, TagTypeID, TagStatusID, IsPrimary, DateModified) VALUES (3006, 0, 2004, '04AA0000002004', 1, 1, 1, datetime('now','localtime','-10 days'));
INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, LocationID, EventID, PlanStartTime, PlanEndTime, ActualStartTime, ActualEndTime, UserRoleID, UserStatusID, OnBreak, Version, DateModified) VALUES
 (5005, 4002, 2004, 702, 501, datetime('now','localtime','start of day','+8 hours'), datetime('now','localtime','start of day','+14 hours'), NULL, NULL, 11, 1, 0, 1, datetime('now','localtime','-1 day')),
 (5006, 4003, 2004, 703, 501, datetime('now','localtime','start of day','+14 hours'), datetime('now','localtime','start of day','+20 hours'), NULL, NULL, 11, 1, 0, 1, datetime('now','localtime','-1 day'));
-- Activation codes QB0001 and QB00001: the same roster handheld with the single-touch and the
-- no-dialogs check-person operation modes.
INSERT INTO bo_handheld_config (config_id, org_id, description, app_mode, startup_operation, config_version) VALUES (31, 1, 'Live QA roster handheld, single touch', 'QA', 'none', 1), (32, 1, 'Live QA roster handheld, no dialogs', 'QA', 'none', 1);
INSERT INTO bo_config_setting (config_id, kind, name, value) SELECT 31, kind, name, value FROM bo_config_setting WHERE config_id = 30;
INSERT INTO bo_config_setting (config_id, kind, name, value) SELECT 32, kind, name, value FROM bo_config_setting WHERE config_id = 30;
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (31, 'setting', 'AC_CHECK_OPERATION_MODE', 'SINGLE TOUCH'), (32, 'setting', 'AC_CHECK_OPERATION_MODE', 'MANUAL_NO_DIALOGS');
INSERT INTO bo_activation_code (code, org_id, config_id, max_uses, used, expires) VALUES ('QB0001', 1, 31, 100, 0, NULL), ('QB00001', 1, 32, 100, 0, NULL);
INSERT INTO bo_user_mode (person_id, config_id) VALUES (1001, 31), (1001, 32);
-- Tomas Quinn: the third Main Stage slot, not started yet.
INSERT INTO Person (PersonID, TitleID, FirstName, LastName, GenderID, Version, DateModified) VALUES (2005, 1, 'Tomas', 'Quinn', 1, 1, datetime('now','localtime','-10 days'));
INSERT INTO PersonOrganisations (PersonID, OrganisationID, GroupID, IsPrimary, DateModified, Version) VALUES (2005, 1, 1, 1, datetime('now','localtime','-10 days'), 1);
INSERT INTO PersonAllowedRoles (PersonID, RoleTypeID, IsPrimary, DateModified) VALUES (2005, 11, 1, datetime('now','localtime','-10 days'));
INSERT INTO PersonTag (TagID, int_DeviceDatabaseID, PersonID, TagNumber, TagTypeID, TagStatusID, IsPrimary, DateModified) VALUES (3007, 0, 2005, '04AA0000002005', 1, 1, 1, datetime('now','localtime','-10 days'));
INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, LocationID, EventID, PlanStartTime, PlanEndTime, ActualStartTime, ActualEndTime, UserRoleID, UserStatusID, OnBreak, Version, DateModified) VALUES
 (5007, 4001, 2005, 701, 501, datetime('now','localtime','start of day','+8 hours'), datetime('now','localtime','start of day','+20 hours'), NULL, NULL, 11, 1, 0, 1, datetime('now','localtime','-1 day'));
INSERT INTO PersonCurrentStatus (PersonID, IndividualID, CurrentRoleID, CurrentStatusID, CurrentLocationID, CurrentDutyID, EventID, DateModified, Version) VALUES
 (2005, 5007, 11, 1, 701, 4001, 501, datetime('now','localtime','-1 day'), 1);
-- QB01 names its (default) operation mode too: a handheld activated with another code before
-- keeps no other one.
INSERT INTO bo_config_setting (config_id, kind, name, value) VALUES (30, 'setting', 'AC_CHECK_OPERATION_MODE', 'MANUAL');

-- issue 11: background work and backups
-- Activation code QB11: the Live QA handheld of configuration 10, whose start-up asks for a
-- backup of the database it holds.
INSERT INTO bo_handheld_config (config_id, org_id, description, app_mode, startup_operation, config_version) VALUES (110, 1, 'Live QA handheld, backed up at each start', 'QA', 'backupdb', 1);
INSERT INTO bo_config_setting (config_id, kind, name, value) SELECT 110, kind, name, value FROM bo_config_setting WHERE config_id = 10;
INSERT INTO bo_activation_code (code, org_id, config_id, max_uses, used, expires) VALUES ('QB11', 1, 110, 100, 0, NULL);
INSERT INTO bo_user_mode (person_id, config_id) VALUES (1001, 110);
-- Una Brady: the medic slot at the Service Yard, not started yet.
INSERT INTO DutyRoster (DutyID, EventID, LocationID, UserRoleID, StaffNumber, StartTime, EndTime) VALUES
 (4004, 501, 704, 13, 1, datetime('now','localtime','start of day','+8 hours'), datetime('now','localtime','start of day','+20 hours'));
INSERT INTO Person (PersonID, TitleID, FirstName, LastName, GenderID, Version, DateModified) VALUES (2006, 1, 'Una', 'Brady', 2, 1, datetime('now','localtime','-10 days'));
INSERT INTO PersonOrganisations (PersonID, OrganisationID, GroupID, IsPrimary, DateModified, Version) VALUES (2006, 1, 1, 1, datetime('now','localtime','-10 days'), 1);
INSERT INTO PersonAllowedRoles (PersonID, RoleTypeID, IsPrimary, DateModified) VALUES (2006, 13, 1, datetime('now','localtime','-10 days'));
INSERT INTO PersonTag (TagID, int_DeviceDatabaseID, PersonID, TagNumber, TagTypeID, TagStatusID, IsPrimary, DateModified) VALUES (3008, 0, 2006, '04AA0000002006', 1, 1, 1, datetime('now','localtime','-10 days'));
INSERT INTO DutyRosterIndividual (IndividualID, DutyID, PersonID, LocationID, EventID, PlanStartTime, PlanEndTime, ActualStartTime, ActualEndTime, UserRoleID, UserStatusID, OnBreak, Version, DateModified) VALUES
 (5008, 4004, 2006, 704, 501, datetime('now','localtime','start of day','+8 hours'), datetime('now','localtime','start of day','+20 hours'), NULL, NULL, 13, 1, 0, 1, datetime('now','localtime','-1 day'));
INSERT INTO PersonCurrentStatus (PersonID, IndividualID, CurrentRoleID, CurrentStatusID, CurrentLocationID, CurrentDutyID, EventID, DateModified, Version) VALUES
 (2006, 5008, 13, 1, 704, 4004, 501, datetime('now','localtime','-1 day'), 1);
