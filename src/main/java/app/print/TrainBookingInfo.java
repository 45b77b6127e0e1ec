/*
 * Mutable holder for a train booking result: PNR, train, stations, travel date, fare, transaction
 * id, message and passengers, plus a JSONObject kept next to these flat fields. Values are stored
 * and returned exactly as passed, with no parsing or validation.
 */
package app.print;

import java.util.ArrayList;

import org.json.JSONObject;

public class TrainBookingInfo {

    public String pnr, trainNumber, boardingStation, travelDate, trainName, message;
    public String arrivalStation, updateTime, fareAmount, transactionId;
    /**
     * Stored by reference, so changes made to the object after setResponse are visible through
     * getResponse.
     */
    public JSONObject response;
    /**
     * Holds one string per passenger. The getter hands back the same list instance the setter
     * stored, so callers share it and can modify it.
     */
    public ArrayList<String> passengers;

    public JSONObject getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public ArrayList<String> getPassengers() {
        return passengers;
    }

    /**
     * The fare stays a String, so any arithmetic needs parsing by the caller.
     */
    public String getFareAmount() {
        return fareAmount;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getPnr() {
        return pnr;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public String getBoardingStation() {
        return boardingStation;
    }

    /**
     * updateTime is an unparsed string like the other dates and times here.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setPassengers(ArrayList<String> passengers) {
        this.passengers = passengers;
    }

    public void setFareAmount(String fareAmount) {
        this.fareAmount = fareAmount;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public void setBoardingStation(String boardingStation) {
        this.boardingStation = boardingStation;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
