package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfDictionary2;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PredictorOutputStream extends FilterOutputStream
{
	// --- instance data --------------------------------------------------------------------------   
	private PredictorDecoder encoder;
	
	// output filter   
	// uses the default parameters
	public PredictorOutputStream(OutputStream destination) throws PdfException, IOException
		{ this(destination, null, null); }
	
	// output filter with direct parameter access   
	// makes it possible to access the stream's original parameters
	public PredictorOutputStream(OutputStream destination, PdfDictionary2 buffer, PdfDictionary2 filterParameters) 
	   throws PdfException, IOException
	{
		super(destination); 
		encoder=new PredictorDecoder(this, buffer, filterParameters);
	}
	
	// writes a single byte pixel value into the destination stream   
	// encodes the value with the predictor and writes it into the destination
	public void write(int ch) throws IOException
		{ encoder.decodeToSink(ch); } 
		
	void writeRaw(int ch) throws IOException
		{ out.write(ch); } 
}
