package com.bravavex.jpdf.filter;

import java.io.IOException;

/**
 * Destination of an encoding {@link PredictorDecoder}: receives the bytes the
 * predictor has already transcoded, unchanged.
 */
interface PredictorSink {

    /**
     * Receives each transcoded byte in turn, in output order.
     */
    void write(int b) throws IOException;
}
