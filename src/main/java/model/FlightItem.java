package model;

/**
 * One flight row (a result, or one leg of the chosen journey) for the airline adapters. Values
 * are kept as the server's strings; unset ones are "" (the adapters read most of them without a
 * null check) except layover, which stays null when there is no next leg. Screens and adapters
 * name some values in more than one way; each pair below is one value.
 */
public class FlightItem {

    private String airlineName = "", airlineCode = "", flightNumber = "", origin = "", destination = "",
            departureTime = "", arrivalTime = "", departureDate = "", arrivalDate = "", startTerminal = "",
            endTerminal = "", duration = "", flightDuration = "", day = "", stops = "", fare = "", netFare = "",
            fareType = "", fareCount = "", seatCount = "", refundable = "", refKey = "", earnings = "",
            layover, bookingDetails = "", mealInfo = "", baggage = "", fareBasisCode = "", fareCode = "",
            fareDescription = "", cabinClass = "", operatedBy = "", via = "", fromDate = "", toDate = "",
            onwardOrigin = "", onwardDestination = "", onwardDuration = "", returnOrigin = "",
            returnDestination = "", returnDuration = "", departJourney = "", returnJourney = "",
            segmentDetail = "", originCityCode = "", destinationCityCode = "", availInfo = "";
    private boolean selected;

    /** The server's AirlineName, "Name (CODE)". */
    public String getAirline() { return airlineName; }
    public String getAirlineName() { return airlineName; }
    public String getFlightName() { return airlineName; }
    public void setAirlineName(String v) { airlineName = v; }

    public String getAirlineCode() { return airlineCode; }
    public String getCarrierCode() { return airlineCode; }
    /** The logo is looked up by airline code. */
    public String getLogoCode() { return airlineCode; }
    public void setAirlineCode(String v) { airlineCode = v; }

    public String getFlightNumber() { return flightNumber; }
    public String getFlightNo() { return flightNumber; }
    public void setFlightNumber(String v) { flightNumber = v; }

    public String getOrigin() { return origin; }
    public void setOrigin(String v) { origin = v; }
    public String getDestination() { return destination; }
    public void setDestination(String v) { destination = v; }

    public String getDepartureTime() { return departureTime; }
    public void setDepartureTime(String v) { departureTime = v; }
    public String getArrivalTime() { return arrivalTime; }
    public void setArrivalTime(String v) { arrivalTime = v; }

    public String getDepartureDate() { return departureDate; }
    public void setDepartureDateTime(String v) { departureDate = v; }
    public String getArrivalDate() { return arrivalDate; }
    public void setArrivalDateTime(String v) { arrivalDate = v; }

    public String getStartTerminal() { return startTerminal; }
    public void setOriginTerminal(String v) { startTerminal = v; }
    public String getEndTerminal() { return endTerminal; }
    public void setDestinationTerminal(String v) { endTerminal = v; }

    /** Journey time in minutes. */
    public String getDuration() { return duration; }
    /** Flying time of the leg in minutes. */
    public String getFlightDuration() { return flightDuration; }
    public void setFlyingTime(String v) { flightDuration = v; }

    /** Day offset of the arrival ("+1 Day"). */
    public String getDay() { return day; }
    public String getStops() { return stops; }
    public String getFare() { return fare; }
    public String getNetFare() { return netFare; }

    public String getFareType() { return fareType; }
    public void setFareType(String v) { fareType = v; }

    public String getFareCount() { return fareCount; }
    public String getFlightCount() { return fareCount; }

    public String getSeatCount() { return seatCount; }
    public void setAvailableSeats(String v) { seatCount = v; }

    public String getRefundable() { return refundable; }
    public String getRefundStatus() { return refundable; }
    /** "TRUE" when the first leg is refundable (FlightPassenger keeps the same flag as "partial"). */
    public String getPartialFlag() { return refundable; }
    public void setRefundable(String v) { refundable = v; }

    public String getRefKey() { return refKey; }
    public String getEarnings() { return earnings; }

    public String getLayover() { return layover; }
    public void setLayover(String v) { layover = v; }

    /** The fare options of the row (Flight_Grp) as JSON array text. */
    public String getBookingDetails() { return bookingDetails; }
    public String getMealInfo() { return mealInfo; }

    public String getBaggage() { return baggage; }
    public String getCheckedBaggage() { return baggage; }
    public void setBaggage(String v) { baggage = v; }

    public String getFareBasisCode() { return fareBasisCode; }
    public void setFareBasisCode(String v) { fareBasisCode = v; }
    public String getFareCode() { return fareCode; }
    public String getFareDescription() { return fareDescription; }

    public String getCabinClass() { return cabinClass; }
    public void setCabinClass(String v) { cabinClass = v; }
    public void setTravelClass(String v) { cabinClass = v; }

    public String getOperatedBy() { return operatedBy; }
    public String getVia() { return via; }
    /** The row's departure and arrival times (DepartureFlightAdapter, ChangeFlightAdapter). */
    public String getFromDate() { return departureTime; }
    public String getToDate() { return arrivalTime; }

    public String getOnwardOrigin() { return onwardOrigin; }
    public String getOnwardDestination() { return onwardDestination; }
    public String getOnwardDuration() { return onwardDuration; }
    public String getReturnOrigin() { return returnOrigin; }
    public String getReturnDestination() { return returnDestination; }
    public String getReturnDuration() { return returnDuration; }

    public void setDepartJourney(String v) { departJourney = v; }
    public void setDepartureJourney(String v) { departJourney = v; }
    public void setReturnJourney(String v) { returnJourney = v; }
    /** One entry of the stored per-leg list (BookingPreview_new calls it the device id). */
    public void setSegmentDetail(String v) { segmentDetail = v; }
    public void setDeviceId(String v) { segmentDetail = v; }
    public void setOriginCityCode(String v) { originCityCode = v; }
    public void setDestinationCityCode(String v) { destinationCityCode = v; }

    /** Setters of the one-way result rows and fare rows (AvailabilityOneway); same values, other names. */
    public void setFare(String v) { fare = v; }
    public void setGrossFare(String v) { fare = v; }
    public void setFareAmount(String v) { fare = v; }
    public void setFareCountLabel(String v) { fareCount = v; }
    public void setJourneyTime(String v) { duration = v; }
    public void setDuration(String v) { duration = v; }
    public void setTotalDuration(String v) { day = v; }
    public void setStops(String v) { stops = v; }
    public void setStopCount(String v) { stops = v; }
    public void setRefNumber(String v) { refKey = v; }
    public void setRefNum(String v) { refKey = v; }
    public void setNetFare(String v) { netFare = v; }
    public void setFareTypeDescription(String v) { fareType = v; }
    public void setFareTypeName(String v) { fareType = v; }
    public void setCommission(String v) { earnings = v; }
    public void setLayoverLabel(String v) { layover = v; }
    public void setAvailInfo(String v) { availInfo = v; }
    public void setFlyingMinutes(String v) { flightDuration = v; }
    public void setFareDescription(String v) { fareDescription = v; }
    public void setClassBasis(String v) { fareCode = v; }
    public void setFareCode(String v) { fareCode = v; }
    public void setOperatedBy(String v) { operatedBy = v; }
    public void setVia(String v) { via = v; }
    /** The grouped fares (Flight_Grp) of a result row, as JSON array text: the booking details. */
    public void setFlightGroup(String v) { bookingDetails = v; }
    public String getFlightsJson() { return bookingDetails; }

    /** Setters of the round-trip screens (AvailabilityTwoway, -RoundtripSpecialSMPR, -SMPR); same values, other names. */
    public void setAvailSeat(String v) { seatCount = v; }
    public void setAirlineRawName(String v) { airlineName = v; }
    public void setAirlineIcon(String v) { airlineCode = v; }
    public void setCarrier(String v) { airlineCode = v; }
    public void setPlatingCarrier(String v) { airlineCode = v; }
    public void setFareClass(String v) { cabinClass = v; }
    public void setClassName(String v) { cabinClass = v; }
    public void setFareBasis(String v) { fareBasisCode = v; }
    public void setClassFareBasis(String v) { fareCode = v; }
    public void setDepartureTimeText(String v) { departureTime = v; }
    public void setArrivalTimeText(String v) { arrivalTime = v; }
    public void setTotalFlyingTime(String v) { flightDuration = v; }
    public void setTripOrigin(String v) { onwardOrigin = v; }
    public void setTripDestination(String v) { onwardDestination = v; }
    public void setReturnOrigin(String v) { returnOrigin = v; }
    public void setReturnDestination(String v) { returnDestination = v; }
    public void setBillingText(String v) { onwardDuration = v; }
    public void setCabinLabel(String v) { returnDuration = v; }
    /** Terminals, which these screens blank. */
    public void setRemarks(String v) { startTerminal = v; }
    public void setInfoText(String v) { startTerminal = v; }
    public void setBaseFare(String v) { startTerminal = v; }
    public void setExtraInfo(String v) { endTerminal = v; }
    public void setNoteText(String v) { endTerminal = v; }
    public void setTaxAmount(String v) { endTerminal = v; }

    public boolean isSelected() { return selected; }
}
