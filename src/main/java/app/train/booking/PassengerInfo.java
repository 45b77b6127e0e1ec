package app.train.booking;

/**
 * Holds one passenger's details for PassengerAdapter. All values are display strings, with age
 * stored as text.
 */
public class PassengerInfo {
    String name;
    String age;
    String gender;
    String passengerClass;
    String concession;
    String status;

    public String getAge() {
        return age;
    }

    public String getConcession() {
        return concession;
    }

    public String getGender() {
        return gender;
    }

    public String getPassengerClass() {
        return passengerClass;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setAge(String str) {
        this.age = str;
    }

    public void setConcession(String str) {
        this.concession = str;
    }

    public void setGender(String str) {
        this.gender = str;
    }

    public void setPassengerClass(String str) {
        this.passengerClass = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }
}
