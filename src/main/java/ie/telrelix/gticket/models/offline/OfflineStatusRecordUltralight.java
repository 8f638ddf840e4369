/*
 * Packs one person's duty roster entry into the fixed 48-byte record stored on an Ultralight EV1
 * card, and rebuilds it from those bytes. Each time is held twice: as a DateTime value and as a
 * signed 16-bit minute offset from a base day. The base day is itself stored as a day count from 1
 * Jan 2015 midnight in the default time zone. Setters keep each pair in step, and changing the
 * base recomputes every offset already set, so the base and the times may be set in either order.
 * setDri fills the fields from a roster entry, serialise writes the ids and offsets, deserialise
 * reads them back, and the getters lazily rebuild times, the roster entry and names from offsets
 * or the local data source.
 */
package ie.telrelix.gticket.models.offline;

import ie.telrelix.clientlib.TextHelper;
import ie.telrelix.clientlib.enums.NfcCardType;
import ie.telrelix.common.ByteArrayHelper;
import ie.telrelix.common.TimeHelper;
import ie.telrelix.gticket.application.GApplication;
import ie.telrelix.gticket.models.DutyRosterIndividual;
import ie.telrelix.gticket.models.Person;
import ie.telrelix.gticket.objectmodels.PersonCurrentStatusInfo;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.LocalDate;

public class OfflineStatusRecordUltralight extends OfflineStatusRecord {
    /**
     * Midnight of the base day; every offset field below counts minutes from it. getBaseDateTime
     * rebuilds it from baseDateTimeOffset when it is null.
     */
    private DateTime baseDateTime;
    /**
     * Days from 1 Jan 2015 to the base day; this is the second field of the byte record.
     */
    private Short baseDateTimeOffset;
    /**
     * Each time pairs with a minute offset from baseDateTime. A short covers -32768 to 32767
     * minutes, about 22 days either side of the base.
     */
    private DateTime planStart;
    private Short planStartOffset;
    private DateTime planEnd;
    private Short planEndOffset;
    private DateTime actualStart;
    private Short actualStartOffset;
    private DateTime actualEnd;
    private Short actualEndOffset;
    private DateTime dateModified;
    private Short dateModifiedOffset;

    /**
     * Widths in the byte record: individualId 8 bytes, locationId 4 bytes (null is written as a
     * marker) and version 8 bytes.
     */
    private long individualId;
    private int dutyId;
    private Integer locationId;
    private short statusId;
    private long version;

    //Non-serializable fields
    private DutyRosterIndividual dri;
    /**
     * Not written by serialise; getDri reloads dri by dutyId and personId when it is missing.
     */
    private PersonCurrentStatusInfo pcs;

    /*
    Draft version number, written as the first two bytes of the record.
    By default, it is 1.
     */
    private short draft = 1;

    /**
     * Every record starts with the Ultralight EV1 card type; the dated constructors chain here
     * before setting the base day.
     */
    public OfflineStatusRecordUltralight() {
        this.cardType = NfcCardType.ULTRALIGHT_EV1;
    }

    public OfflineStatusRecordUltralight(Timestamp date) {
        this();

        this.setBaseDateTime(date);
    }

    public OfflineStatusRecordUltralight(DateTime date) {
        this();

        this.setBaseDateTime(date);
    }

    /**
     * Lazily rebuilds the base from the day offset, e.g. offset 10 gives 11 Jan 2015 00:00. A null
     * or zero offset leaves the field null until a setter runs.
     */
    public DateTime getBaseDateTime() {
        if (null == this.baseDateTime && null != this.baseDateTimeOffset && this.baseDateTimeOffset != 0) {
            this.baseDateTime = new DateTime(2015, 1, 1, 0, 0, 0, 0).plusDays(this.baseDateTimeOffset);
        }
        return baseDateTime;
    }

    public void setBaseDateTime(DateTime baseDateTime) {
        // Truncates to midnight so that offsets are minutes into the base day. The day count,
        // however, is taken from the untruncated argument.
        this.baseDateTime = new LocalDate(baseDateTime).toDateTimeAtStartOfDay();
        this.baseDateTimeOffset = (short) TimeHelper.numberOfDaysBetweenDates(new DateTime(2015, 1, 1, 0, 0, 0, 0), baseDateTime);

        //recalculate offsets
        recalculateOffsets();
    }

    public void setBaseDateTime(Timestamp baseDateTime) {
            // Converts through TimeHelper.toDateDime, then follows the DateTime path, including
            // the offset recalculation.
            setBaseDateTime(TimeHelper.toDateDime(baseDateTime));
    }

    public void setBaseDateTimeOffset(Short baseDateTimeOffset) {
        this.baseDateTimeOffset = baseDateTimeOffset;
        // Unlike getBaseDateTime, a zero offset here does give 1 Jan 2015 midnight.
        this.baseDateTime = new DateTime(2015, 1, 1, 0, 0, 0, 0).plusDays(baseDateTimeOffset);

        //recalculate offsets
        recalculateOffsets();
    }

    /**
     * Returns the cached time, or derives it as base plus offset minutes. The result is null when
     * either the offset or the base is missing.
     */
    public DateTime getPlanStart() {
        if (null == planStart) {
            planStart = fromOffset(planStartOffset);
        }
        return planStart;
    }

    public void setPlanStart(Timestamp planStart) {
        if (null == planStart) {
            throw new IllegalArgumentException("PlanStart cannot be NULL");
        }
        this.planStart = TimeHelper.toDateDime(planStart);
        // toOffset returns null while no base is set; a later setBaseDateTime call fills the
        // offset in through recalculateOffsets.
        this.planStartOffset = toOffset(this.planStart);
    }

    public void setPlanStart(DateTime planStart) {
        if (null == planStart) {
            throw new IllegalArgumentException("PlanStart cannot be NULL");
        }
        this.planStart = planStart;
        this.planStartOffset = toOffset(this.planStart);
    }

    /**
     * Sets the offset first, then derives the absolute time from the current base. The base must
     * already be set for the time to be non-null.
     */
    public void setPlanStartOffset(Short planStartOffset) {
        this.planStartOffset = planStartOffset;
        this.planStart = fromOffset(planStartOffset);
    }

    public DateTime getPlanEnd() {
        if (null == planEnd) {
            planEnd = fromOffset(planEndOffset);
        }
        return planEnd;
    }

    public void setPlanEnd(Timestamp planEnd) {
        if (null == planEnd) {
            throw new IllegalArgumentException("PlanEnd cannot be NULL");
        }
        this.planEnd = TimeHelper.toDateDime(planEnd);
        this.planEndOffset = toOffset(this.planEnd);
    }

    public void setPlanEnd(DateTime planEnd) {
        if (null == planEnd) {
            throw new IllegalArgumentException("PlanEnd cannot be NULL");
        }
        this.planEnd = planEnd;
        this.planEndOffset = toOffset(this.planEnd);
    }

    public void setPlanEndOffset(Short planEndOffset) {
        this.planEndOffset = planEndOffset;
        this.planEnd = fromOffset(this.planEndOffset);
    }

    public DateTime getActualStart() {
        if (null == actualStart) {
            actualStart = fromOffset(actualStartOffset);
        }
        return actualStart;
    }

    public void setActualStart(Timestamp actualStart) {
        // A null argument is ignored rather than clearing the field, whereas
        // setActualStartOffset(null) clears both the offset and the time.
        if (null != actualStart) {
            this.actualStart = TimeHelper.toDateDime(actualStart);
            this.actualStartOffset = toOffset(this.actualStart);
        }
    }

    public void setActualStartOffset(Short actualStartOffset) {
        this.actualStartOffset = actualStartOffset;
        this.actualStart = fromOffset(this.actualStartOffset);
    }

    public DateTime getActualEnd() {
        if (null == actualEnd) {
            actualEnd = fromOffset(actualEndOffset);
        }

        return actualEnd;
    }

    public void setActualEnd(Timestamp actualEnd) {
        if (null != actualEnd) {
            this.actualEnd = TimeHelper.toDateDime(actualEnd);
            this.actualEndOffset = toOffset(this.actualEnd);
        }
    }

    public void setActualEndOffset(Short actualEndOffset) {
        this.actualEndOffset = actualEndOffset;
        this.actualEnd = fromOffset(actualEndOffset);
    }

    public DateTime getDateModified() {
        if (null == dateModified) {
            dateModified = fromOffset(dateModifiedOffset);
        }
        return dateModified;
    }

    /**
     * Required: serialise refuses a record whose dateModified is null.
     */
    public void setDateModified(Timestamp dateModified) {
        if (null == dateModified) {
            throw new IllegalArgumentException("DateModified cannot be NULL");
        }
        this.dateModified = TimeHelper.toDateDime(dateModified);
        this.dateModifiedOffset = toOffset(this.dateModified);
    }

    public void setDateModifiedOffset(Short dateModifiedOffset) {
        this.dateModifiedOffset = dateModifiedOffset;
        this.dateModified = fromOffset(dateModifiedOffset);
    }

    /**
     * Returns the cached entry, or looks it up by dutyId and personId in GApplication's data
     * source and caches the result. A null result leaves the cache empty, so the next call queries
     * again.
     */
    @Override
    public DutyRosterIndividual getDri() {
        if (null != this.dri) {
            return this.dri;
        }

        //load the DRI from the local data source
        DutyRosterIndividual dri = GApplication.getDataSource().getDutyRosterIndividual(dutyId, personId);

        this.dri = dri;
        return dri;
    }

    /**
     * dri must be non-null, since its getters are called straight away. Copies its ids and its
     * times into this record.
     */
    @Override
    public void setDri(DutyRosterIndividual dri) {
        this.dri = dri;

        //update fields ...
        this.dutyId = dri.getDutyID();
        // dutyId above is an int and statusId below is narrowed to short, the 4 and 2 bytes they take
        // in the record.
        this.individualId = dri.getIndividualId();
        this.personId = dri.getPersonID();
        this.locationId = dri.getLocationId();
        this.statusId = (short)dri.getUserStatusId();

        // Unless a base was set earlier, these run before any base exists, so their offsets are
        // fixed by the setBaseDateTime call at the end.
        this.setPlanStart(TimeHelper.toDateDime(dri.getPlanStartTime()));
        this.setPlanEnd(TimeHelper.toDateDime(dri.getPlanEndTime()));

        // Actual times are optional; when dri has none, the existing actual fields are left as
        // they were.
        if (null != dri.getActualStartTime()) {
            this.setActualStart(dri.getActualStartTime());
        }
        if (null != dri.getActualEndTime()) {
            this.setActualEnd(dri.getActualEndTime());
        }

        this.setDateModified(dri.getDateModified());

        // The base day becomes the plan start's day, and recalculateOffsets then re-bases every
        // set time. For example, a plan start of 08:30 gets offset 510 and a same-day plan end of
        // 17:00 gets 1020.
        this.setBaseDateTime(dri.getPlanStartTime());
    }

    @Override
    public PersonCurrentStatusInfo getPcs() {
        return pcs;
    }

    @Override
    public void setPcs(PersonCurrentStatusInfo pcs) {
        this.pcs = pcs;
    }

    /**
     * When the name is empty, loads the person by personId and fills both first and last name, so
     * one lookup also serves getLastName. If no person is found, both names stay as they are.
     */
    @Override
    public String getFirstName() {
        if (TextHelper.isEmpty(firstName)) {
            Person person = GApplication.getDataSource().getPersonById(personId);
            if (null != person) {
                firstName = person.getFirstName();
                lastName = person.getLastName();
            }
        }
        return firstName;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        if (TextHelper.isEmpty(lastName)) {
            Person person = GApplication.getDataSource().getPersonById(personId);
            if (null != person) {
                firstName = person.getFirstName();
                lastName = person.getLastName();
            }
        }
        return lastName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Gives whole minutes from base to dt: getStandardMinutes truncates toward zero, then the cast
     * keeps only the low 16 bits. The result is null when the base or dt is null, or when an
     * IllegalArgumentException is caught and printed.
     */
    public Short toOffset(DateTime dt) {
        Short offset = null;

        if ((null != this.baseDateTime) && (null != dt)) {
            try {
                Duration duration = new Duration(this.baseDateTime, dt);
                offset = (short) duration.getStandardMinutes();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return offset;
    }

    /**
     * Inverse of toOffset: base plus offset minutes. It goes through getBaseDateTime so that a
     * base known only as a day offset is rebuilt first.
     */
    private DateTime fromOffset(Short offset) {
        DateTime dt = null;

        if (null != offset) {
            if (null != this.getBaseDateTime()) {
                dt = this.getBaseDateTime().plusMinutes(offset);
            }
        }

        return  dt;
    }

    /**
     * Re-expresses each absolute time that is already set against the current base; times that are
     * null keep their old offsets.
     */
    private void recalculateOffsets() {
        if (null != this.planStart) {
            this.planStartOffset = toOffset(this.planStart);
        }
        if (null != this.planEnd) {
            this.planEndOffset = toOffset(this.planEnd);
        }
        if (null != this.actualStart) {
            this.actualStartOffset = toOffset(this.actualStart);
        }
        if (null != this.actualEnd) {
            this.actualEndOffset = toOffset(this.actualEnd);
        }
        if (null != this.dateModified) {
            this.dateModifiedOffset = toOffset(this.dateModified);
        }
    }

    /**
     * Only a 48-byte array is accepted. The draft is read into a local variable and the draft
     * field is not changed. For any draft other than 1, nothing more is read and the record keeps
     * its previous state.
     */
    @Override
    public void deserialise(byte[] data) {
        if (null == data) {
            throw new IllegalArgumentException("Bytes cannot be NULL");
        }
        if (data.length != 48) {
            throw  new IllegalArgumentException("Byte array does not match OfflineStatusRecordUltralight draft 1");
        }

        //draft version -> first two bytes
        int index = 0;
        short draft = ByteArrayHelper.toShort(data, index);

        if (draft == 1) {
            //base date time offset
            index += 2;     //skipping two bytes which are already added to short
            Short baseDateTimeOffset = ByteArrayHelper.toShortNull(data, index);
            // The base must be restored before the time offsets below, because each offset setter
            // derives its absolute time from the current base.
            setBaseDateTimeOffset(baseDateTimeOffset);

            //individual id
            index += 2;     //skipping 2 bytes ... baseDateTimeOffset
            // Byte positions: draft 0, base 2, individualId 4, personId 12, dutyId 20, locationId
            // 24, planStart 28, planEnd 30, actualStart 32, actualEnd 34, dateModified 36,
            // statusId 38, and version 40 to 47, which adds up to exactly 48 bytes.
            long individualId = ByteArrayHelper.toLong(data, index);
            this.individualId = individualId;

            //person id
            index += 8;     //skipping 8 bytes -> is a long
            long personId = ByteArrayHelper.toLong(data, index);
            this.personId = personId;

            //duty id
            index += 8;     //skipping 8 byes ... person id
            int dutyId = ByteArrayHelper.toIntNull(data, index);
            this.dutyId = dutyId;

            //location id
            index += 4;     //skipping 4 bytes -> is an integer
            Integer locationId = ByteArrayHelper.toIntNull(data, index);
            this.locationId = locationId;

            //plan start
            index += 4;         //skipping 4 bytes. Locaiton Id is an int.
            short planStartOffset = ByteArrayHelper.toShort(data, index);
            setPlanStartOffset(planStartOffset);

            //plan end
            index += 2;     //skip 2 bytes .. plan start offset is a short
            short planEndOffset = ByteArrayHelper.toShort(data, index);
            setPlanEndOffset(planEndOffset);

            //actual start
            index += 2;     //skip 2 bytes ... plan end offset is a short
            // Actual start and end use the null-aware readers, matching putShortNull in serialise,
            // so a null marker clears both the offset and the time.
            Short actualStartOffset = ByteArrayHelper.toShortNull(data, index);
            setActualStartOffset(actualStartOffset);

            //actual end
            index += 2;     //skip 2 bytes ... actual start offset is a short
            Short actualEndOffset = ByteArrayHelper.toShortNull(data, index);
            setActualEndOffset(actualEndOffset);

            //date modified
            index += 2;     //skip 2 bytes ... actual end offset is a short
            short dateModifiedOffset = ByteArrayHelper.toShort(data, index);
            setDateModifiedOffset(dateModifiedOffset);

            //status id
            index += 2;     //skip 2 bytes ... date modified offset is a short
            short statusId = ByteArrayHelper.toShort(data, index);
            this.statusId = statusId;

            //record version
            index += 2;         //skip 2 bytes ... status id is a short
            long version = ByteArrayHelper.toLong(data, index);
            this.version = version;
        }
    }

    /**
     * Throws NullPointerException unless planStart, planEnd and dateModified are all set. It
     * writes the offsets, not the DateTime values, so only whole minutes relative to the base
     * reach the card. With any draft other than 1 the 48 bytes stay zero.
     */
    @Override
    public byte[] serialise() {
        byte[] data = null;

        if (null == planStart || null == planEnd || null == dateModified) {
            throw new NullPointerException("Some of the required fields are NULL");
        }

        data = new byte[48];

        if (this.draft == 1) {
            int index = 0;
            // Each put returns the index just after what it wrote, so the writes must keep the
            // same order in which deserialise reads them.
            index = ByteArrayHelper.putShort(data, index, this.draft);
            index = ByteArrayHelper.putShort(data, index, this.baseDateTimeOffset);
            index = ByteArrayHelper.putLong(data, index, this.individualId);
            index = ByteArrayHelper.putLong(data, index, this.personId);
            index = ByteArrayHelper.putInt(data, index, this.dutyId);
            if (null == this.locationId) {
                // A null locationId is written as the marker that toIntNull in deserialise reads
                // back as null.
                index = ByteArrayHelper.putIntNull(data, index);
            } else {
                index = ByteArrayHelper.putInt(data, index, this.locationId);
            }
            index = ByteArrayHelper.putShort(data, index, this.planStartOffset);
            index = ByteArrayHelper.putShort(data, index, this.planEndOffset);

            //actual start
            if (null == this.actualStartOffset) {
                index = ByteArrayHelper.putShortNull(data, index);
            } else {
                index = ByteArrayHelper.putShort(data, index, this.actualStartOffset);
            }

            //actual end
            if (null == this.actualEndOffset) {
                index = ByteArrayHelper.putShortNull(data, index);
            } else {
                index = ByteArrayHelper.putShort(data, index, this.actualEndOffset);
            }

            index = ByteArrayHelper.putShort(data, index, this.dateModifiedOffset);
            index = ByteArrayHelper.putShort(data, index, this.statusId);
            // version fills the last 8 bytes, ending exactly at byte 48.
            index = ByteArrayHelper.putLong(data, index, this.version);
        }

        return data;
    }

    /**
     * Each getter is called first so that lazily derived times are filled in before the fields are
     * read directly.
     */
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("\n");

        if (null != this.getBaseDateTime()) {
            strBuilder.append("Base Date: " + TimeHelper.toString(this.baseDateTime));
            strBuilder.append("\n");
            strBuilder.append("Offset from 1 Jan 2015 = " + this.baseDateTimeOffset + " days");
            strBuilder.append("\n");
        }

        strBuilder.append("individual ID: " + this.individualId);
        strBuilder.append("\n");

        strBuilder.append("Person ID: " + this.personId);
        strBuilder.append("\n");

        strBuilder.append("Duty ID: " + this.dutyId);
        strBuilder.append("\n");

        strBuilder.append("Location ID: " + this.locationId);
        strBuilder.append("\n");

        strBuilder.append("Status ID: " + this.statusId);
        strBuilder.append("\n");

        strBuilder.append("Version: " + this.version);
        strBuilder.append("\n");

        if (null != this.getPlanStart()) {
            strBuilder.append("Plan Start: " + TimeHelper.toString(this.planStart));
            strBuilder.append("\n");
            strBuilder.append("Plan Start offset: " + this.planStartOffset);
            strBuilder.append("\n");
        }

        if (null != this.getPlanEnd()) {
            strBuilder.append("Plan End: " + TimeHelper.toString(this.planEnd));
            strBuilder.append("\n");
            strBuilder.append("Plan End offset: " + this.planEndOffset);
            strBuilder.append("\n");
        }

        if (null != this.getActualStart()) {
            strBuilder.append("Actual Start: " + TimeHelper.toString(this.actualStart));
            strBuilder.append("\n");
            strBuilder.append("Actual Start offset: " + this.actualStartOffset);
            strBuilder.append("\n");
        }

        if (null != this.getActualEnd()) {
            strBuilder.append("Actual End: " + TimeHelper.toString(this.actualEnd));
            strBuilder.append("\n");
            strBuilder.append("Actual End offset: " + this.actualEndOffset);
            strBuilder.append("\n");
        }

        if (null != this.getDateModified()) {
            strBuilder.append("Date Modified: " + TimeHelper.toString(this.dateModified));
            strBuilder.append("\n");
            strBuilder.append("Date Modified offset: " + this.dateModifiedOffset);
            strBuilder.append("\n");
        }
        return strBuilder.toString();
    }

    /**
     * Compares draft, ids, base and offsets, plus the absolute times after
     * TimeHelper.roundDatetimeToNearestMinute. Actual start and end times are compared only when
     * this record has them. dri, pcs and the names are not compared.
     */
    @Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfflineStatusRecordUltralight that = (OfflineStatusRecordUltralight) o;

        if (draft != that.draft) return false;
        if (individualId != that.individualId) return false;
        if (personId != that.personId) return false;
        if (dutyId != that.dutyId) return false;
        if (locationId != null ? !locationId.equals(that.locationId) : that.locationId != null) return false;
        if (statusId != that.statusId) return false;
        if (!baseDateTime.equals(that.baseDateTime)) return false;
        if (planStartOffset != null ? !planStartOffset.equals(that.planStartOffset) : that.planStartOffset != null) return false;
        if (planEndOffset != null ? !planEndOffset.equals(that.planEndOffset) : that.planEndOffset != null) return false;
        if (!TimeHelper.roundDatetimeToNearestMinute(this.planStart).equals(TimeHelper.roundDatetimeToNearestMinute(that.planStart))) return false;
        if (!TimeHelper.roundDatetimeToNearestMinute(this.planEnd).equals(TimeHelper.roundDatetimeToNearestMinute(that.planEnd))) return false;

        if (actualStartOffset != null ? !actualStartOffset.equals(that.actualStartOffset) : that.actualStartOffset != null)
        {
            return false;
        }
        if (actualEndOffset != null ? !actualEndOffset.equals(that.actualEndOffset) : that.actualEndOffset != null)
        {
            return false;
        }
        if (actualStart != null) {
            if (!TimeHelper.roundDatetimeToNearestMinute(this.actualStart).equals(TimeHelper.roundDatetimeToNearestMinute(that.actualStart))) return false;
        }
        if (actualEnd != null) {
            if (!TimeHelper.roundDatetimeToNearestMinute(this.actualEnd).equals(TimeHelper.roundDatetimeToNearestMinute(that.actualEnd))) return false;
        }
        if (!TimeHelper.roundDatetimeToNearestMinute(this.dateModified).equals(TimeHelper.roundDatetimeToNearestMinute(that.dateModified))) return false;
        return version == that.version;

    }

    /**
     * Folds the same fields with the usual 31 multiplier, each long reduced to its high 32 bits
     * XOR its low 32 bits. The boxed offsets and locationId are unboxed.
     */
    @Override
    public int hashCode() {
        int result = draft;
        result = 31 * result + baseDateTime.hashCode();
        result = 31 * result + planStart.hashCode();
        result = 31 * result + (int) planStartOffset;
        result = 31 * result + planEnd.hashCode();
        result = 31 * result + (int) planEndOffset;
        result = 31 * result + actualStart.hashCode();
        result = 31 * result + (int) actualStartOffset;
        result = 31 * result + actualEnd.hashCode();
        result = 31 * result + (int) actualEndOffset;
        result = 31 * result + (dateModified != null ? dateModified.hashCode() : 0);
        result = 31 * result + (int) dateModifiedOffset;
        result = 31 * result + dutyId;
        result = 31 * result + (int) (individualId ^ (individualId >>> 32));
        result = 31 * result + locationId;
        result = 31 * result + (int) (personId ^ (personId >>> 32));
        result = 31 * result + statusId;
        result = 31 * result + (int) (version ^ (version >>> 32));
        return result;
    }
}
