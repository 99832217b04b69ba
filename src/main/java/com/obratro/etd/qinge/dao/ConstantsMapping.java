/*
 * Holds the SQLite column names shared by the table transformers and DAOs. Transformers implement
 * the interface to use the names unqualified, while DAOs, which extend other classes, refer to
 * them as ConstantsMapping.X when building where clauses.
 */
package com.obratro.etd.qinge.dao;

/**
 * Package-private, so only code in this dao package sees these names. Several tables in
 * SQLiteManager are created from literal SQL rather than from these constants, so changing a value
 * here renames the column only where the constant is used, not in those literal statements.
 */
interface ConstantsMapping {

    String LOCALID = "local_id";
    String ID = "id";
    String USERID = "user_id";

    String PROJECTID = "project_id";
    String PARENTID = "parent_id";

    String SERVICEID = "service_id";
    String MODELNAME = "model_name";

    String MODIFYTIME = "modify_time";
    String CREATETIME = "create_time";
    String RUNDATE = "run_date";
    String RUNTIME = "run_time";
    String SUCCESS = "success";

    String BEFORETIME = "before_time";
    String BEFOREMORE = "before_more";
    String SINCETIME = "since_time";
    String SINCEMORE = "since_more";

    String UID = "uid";
    String NAME = "name";
    String EMAIL = "email";
    String MOBILE = "mobile";
    String SIGNATURE = "signature";

    String SEX = "sex";
    String BIRTHDAY = "birthday";
    String TIMEZONE = "timezone";
    String WEEKSTART = "weekstart";
    String LOCATION = "location";
    String TITLE = "title";
    String DESCRIPTION = "description";

    String PRIORITY = "priority";

    String TYPE = "type";
    String UNIT = "unit";
    String FREQUENCY = "frequency";
    String DEADLINE = "deadline";

    String INPUTTYPE = "input_type";

    String TIMESLICE = "time_slice";
    String DATESTART = "date_start";
    String DATEEND = "date_end";
    String ROUNDDATESTART = "round_date_start";
    String ROUNDDATEEND = "round_date_end";
    String DONETIME = "done_time";
    String DONE = "done";
    String ROUNDPROGRESS = "round_progress";
    String ROUNDTOTAL = "round_total";

    String GAMBLE = "gamble";
    String TIMES = "times";
    String ACTIVE = "active";
    String SEQUENCE = "sequence";
    String ARRANGED = "arranged";

    String PROGRESS = "progress";
    String TOTAL = "total";

    String STAGE = "stage";
    String LEVEL = "level";
    String MAINDEVICE = "main_device";
    String ROLE = "role";
    String TAGS = "tags";
    String CATALOG = "catalog";

    String FOLLOWS = "follows";
    String FANS = "fans";
    String GROUPS = "groups";
    String SHARES = "shares";

    String LIMITTARGET = "limit_target";
    String LIMITFRIEND = "limit_friend";
    String LIMITGROUP = "limit_group";
    String LIMITSHARE = "limit_share";
    String LIMITPROJECT = "limit_project";

    String BONUS = "bonus";
    String BONUSINCOME = "bonus_income";
    String BONUSBALANCE = "bonus_balance";
    String BONUSA = "bonus_a";
    String BONUSB = "bonus_b";
    String BONUSC = "bonus_c";
    String BONUSX = "bonus_x";

    String TODOID = "todo_id";
    String TODAY = "date_string";
    String SOURCEID = "source_id";
    String SOURCETYPE = "source_type";

    /**
     * Maps to is_deleted; the ScoreDayDao queries require this column to equal 0, so rows marked
     * deleted are skipped.
     */
    String DELETED = "is_deleted";
    String PRISTINE = "pristine";

}
