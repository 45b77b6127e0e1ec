/*
 * Holds one booking record as fourteen public String fields, each paired with plain accessors that
 * store or return the value unchanged, with no parsing, validation or defaults. Because every
 * field is public, callers can read and write them directly as well as through the methods, and
 * both paths touch the same storage. Every field stays null until something sets it. label has a
 * setter but no getter, so it can only be read through the field itself.
 */
package app.prefs;

public class BookingDetails{

        public String status;

        public String address;

        public String reference;

        /**
         * amount is kept as text; nothing here converts it, so any numeric format or rounding is
         * up to the code that sets and reads it.
         */
        public String amount;

        public String city;


        public String title;

        /**
         * setName sits above the name field it writes; Java resolves fields regardless of
         * declaration order, so it behaves like the other setters.
         */
        public void setName(String name) {
                this.name = name;
        }

        public String name;

        public String message;
        public String note;
        public String type;


        public String code;
        public String date;
        public String region;
        public String label;
        public String getStatus() {
                return status;
        }

        public String getAddress() {
                return address;
        }

        public String getReference() {
                return reference;
        }

        public String getAmount() {
                return amount;
        }

        public String getCity() {
                return city;
        }

        public String getTitle() {
                return title;
        }

        public String getMessage() {
                return message;
        }

        public String getType() {
                return type;
        }

        public String getNote() {
                return note;
        }

        public String getCode() {
                return code;
        }

        public String getDate() {
                return date;
        }

        public String getRegion() {
                return region;
        }

        public String getName() {
                return name;
        }




        public void setStatus(String status) {
                this.status = status;
        }

        public void setAddress(String address) {
                this.address = address;
        }

        public void setReference(String reference) {
                this.reference = reference;
        }

        public void setAmount(String amount) {
                this.amount = amount;
        }

        public void setCity(String city) {
                this.city = city;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public void setMessage(String message) {
                this.message = message;
        }

        public void setType(String type) {
                this.type = type;
        }

        public void setNote(String note) {
                this.note = note;
        }

        public void setCode(String code) {
                this.code = code;
        }

        public void setLabel(String label) {
                this.label = label;
        }

        public void setDate(String date) {
                this.date = date;
        }

        public void setRegion(String region) {
                this.region = region;
        }
}
