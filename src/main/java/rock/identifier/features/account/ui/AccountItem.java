/*
 * Models the rows of an account screen. Most rows are stateless singletons exposed as instance,
 * equal by type, with a fixed hash and their own name as text. The two toggle rows extend
 * CheckableItem and carry a checked flag that takes part in equality, so a row with a different
 * state counts as a different item. Code that draws a switch can test for CheckableItem and read
 * isChecked without knowing which toggle it holds.
 */
package rock.identifier.features.account.ui;

import org.jetbrains.annotations.NotNull;

public abstract class AccountItem {

    /**
     * Base for rows with an on/off state; each subclass in this file answers isChecked from its
     * own final field.
     */
    public static abstract class CheckableItem extends AccountItem {
        public abstract boolean isChecked();
    }

    public static final class ConsentPrivacySettings extends AccountItem {
        /**
         * Shared instance; equals below matches by type, so another instance made with the
         * implicit constructor still compares equal.
         */
        public static final ConsentPrivacySettings instance = new ConsentPrivacySettings();

        @Override
        @NotNull
        public String toString() {
            return "ConsentPrivacySettings";
        }

        @Override
        public boolean equals(Object obj) {
            // Any object of this class matches, and no other row type does.
            return this == obj || (obj instanceof ConsentPrivacySettings);
        }

        @Override
        public int hashCode() {
            // Constant because all instances are equal; any fixed value keeps hashCode consistent
            // with equals.
            return 1999990250;
        }
    }

    public static final class ContactUs extends AccountItem {
        /**
         * Shared instance, compared by type like the other stateless rows.
         */
        public static final ContactUs instance = new ContactUs();

        @Override
        @NotNull
        public String toString() {
            return "ContactUs";
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj instanceof ContactUs);
        }

        @Override
        public int hashCode() {
            return 849760421;
        }
    }

    public static final class InviteFriends extends AccountItem {
        /**
         * Shared instance; no state, so every instance behaves the same.
         */
        public static final InviteFriends instance = new InviteFriends();

        @Override
        @NotNull
        public String toString() {
            return "InviteFriends";
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj instanceof InviteFriends);
        }

        @Override
        public int hashCode() {
            return 403231891;
        }
    }

    public static final class MeasurementUnits extends AccountItem {
        /**
         * Shared instance; equality and hash ignore identity.
         */
        public static final MeasurementUnits instance = new MeasurementUnits();

        @Override
        @NotNull
        public String toString() {
            return "MeasurementUnits";
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj instanceof MeasurementUnits);
        }

        @Override
        public int hashCode() {
            return -1611622036;
        }
    }

    public static final class PrivacyPolicy extends AccountItem {
        /**
         * Shared instance, compared by type.
         */
        public static final PrivacyPolicy instance = new PrivacyPolicy();

        @Override
        @NotNull
        public String toString() {
            return "PrivacyPolicy";
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj instanceof PrivacyPolicy);
        }

        @Override
        public int hashCode() {
            return 333208865;
        }
    }

    public static final class SaveMediaFiles extends CheckableItem {
        /**
         * Final, so a different state needs a new SaveMediaFiles object rather than a change to
         * this one.
         */
        public final boolean checked;

        public SaveMediaFiles(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean isChecked() {
            return this.checked;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SaveMediaFiles)) {
                return false;
            }
            // Equal only to the same class with the same flag, e.g. SaveMediaFiles(true) equals
            // SaveMediaFiles(true) but not SaveMediaFiles(false) or UseHaptic(true).
            return this.checked == ((SaveMediaFiles) obj).checked;
        }

        @Override
        public int hashCode() {
            // Hash follows the flag alone, matching equals.
            return Boolean.hashCode(this.checked);
        }

        @Override
        @NotNull
        public String toString() {
            // Gives text such as SaveMediaFiles(checked=true).
            return "SaveMediaFiles(checked=" + this.checked + ")";
        }
    }

    public static final class TermsOfUse extends AccountItem {
        /**
         * Shared instance, compared by type.
         */
        public static final TermsOfUse instance = new TermsOfUse();

        @Override
        @NotNull
        public String toString() {
            return "TermsOfUse";
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj instanceof TermsOfUse);
        }

        @Override
        public int hashCode() {
            return -618131966;
        }
    }

    /**
     * Same shape as SaveMediaFiles, but the two never compare equal because equals checks the
     * class.
     */
    public static final class UseHaptic extends CheckableItem {
        public final boolean checked;

        public UseHaptic(boolean checked) {
            this.checked = checked;
        }

        @Override
        public boolean isChecked() {
            return this.checked;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof UseHaptic)) {
                return false;
            }
            // Equal flags in the same class mean equal items.
            return this.checked == ((UseHaptic) obj).checked;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: only the flag feeds the hash.
            return Boolean.hashCode(this.checked);
        }

        @Override
        @NotNull
        public String toString() {
            return "UseHaptic(checked=" + this.checked + ")";
        }
    }
}
