package com.bravavex.jpdf.filter;

import com.bravavex.io.DebugLog;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.objects.PdfBufferStream;
import com.bravavex.jpdf.objects.PdfDictionary2;
import com.bravavex.jpdf.objects.PdfName;
import com.bravavex.jpdf.objects.PdfNames;
import com.bravavex.jpdf.objects.PdfNumber;
import com.bravavex.jpdf.objects.PdfObject;

import java.io.IOException;

final class PredictorDecoder
{
	// --- class data -----------------------------------------------------------------------------   
	private static final int NONE=-1; 
	
	// --- instance data --------------------------------------------------------------------------  
	private DecryptInputStream source; private PredictorOutputStream sink;
	private boolean encoding, eof, initialized;
	private int predictor, rowPredictor, rowsCount, columns, bitsPerComponent, rowIndex, rowLength, bytesPerPixel, pos;
	private byte[][] rows; private int[] rowHistory; private int bufferRows, pixelCount;
	
	private static final String[] strings;
	
	static
	{
		int[] key={39, 80, 102, 87, 61};
		String[] texts=new String[2];
		char[] chars="".toCharArray();
		for(int i=0; i<chars.length; i++)
			chars[i]=(char)(chars[i]^key[i%5]);
		texts[0]=new String(chars).intern();
		chars="".toCharArray();
		for(int i=0; i<chars.length; i++)
			chars[i]=(char)(chars[i]^key[i%5]);
		texts[1]=new String(chars).intern();
		strings=texts;
	}
	
	// parameter decoder   
	// call this constructor if you want to read from the input stream (decoding filter)
	public PredictorDecoder(DecryptInputStream source) throws PdfException, IOException
		{ this(source, null, null); }
	
	public PredictorDecoder(DecryptInputStream source, PdfBufferStream buffer, PdfDictionary2 filterParameters) 
	   throws PdfException, IOException
	{
		this(false);
		this.source=source; 
		readParams(buffer, filterParameters);
	}
	
	// parameter encoder   
	// call this constructor if you want to write into the output stream (encoding filter) 
	public PredictorDecoder(PredictorOutputStream sink) throws PdfException, IOException
		{ this(sink, null, null); }
	
	public PredictorDecoder(PredictorOutputStream sink, PdfBufferStream buffer, PdfDictionary2 filterParameters) 
	   throws PdfException, IOException
	{
		this(true);
		this.sink=sink; 
		readParams(buffer, filterParameters);
	}
	
	private PredictorDecoder(boolean writing)
	{
		encoding=writing; 
		initialized=false; 
		
		predictor=1; // no predictor  
		rowsCount=1;
		columns=1;
		bitsPerComponent=8;
	}
	
	// transcodes a single byte with the predictor   
	// returns the transcoded value, or -1 at the end of the data
	public int decodeByte(int ch) throws IOException
	{
		if (!initialized) 
			initBuffers();
		
		if (ch<0) 
			eof=true;
			
		if (eof) 
			return NONE;
		
		switch (predictor)
		{
			case 1 :	
				return ch&0xFF;
				
			case 2 :
				break;
				
			default :
				return readFilteredByte(ch);
		}
	    
		// TIFF predictor
		if (bitsPerComponent==8) // optimized for byte-wise operation
		{
			int result;
			
			if (encoding)
			{
				ch&=0xff;               // convert to unsigned byte
				result=(ch-rowHistory[pos])&0xff;
				rowHistory[pos]=ch;
			}
			else
			{
				result=(ch+rowHistory[pos])&0xff;
				rowHistory[pos]=result;
			}
				
			if (++pos==columns)
			{
				pos=0;
				if (++rowIndex==rowsCount)
				{
					rowIndex=0;
				    for(int k=0; k<columns; k++) 
				    	rowHistory[k]=0;
				}
			}
			
			return result; 
		}
		
		// components smaller than a byte
		int mask=(1 << bitsPerComponent)-1, 
		    shifter=8-bitsPerComponent, result=0;
		
		for(int f=mask << shifter; f!=0; f=f >>> bitsPerComponent, shifter-=bitsPerComponent) 
		{
			int value;
			if (encoding)
				{ value=(ch&f) >>> shifter; result+=(value-rowHistory[pos]&mask) << shifter; rowHistory[pos]=value; }
			else
				{ value=(ch&f) >>> shifter; result+=(value+rowHistory[pos]&mask) << shifter; rowHistory[pos]=value+rowHistory[pos]&mask; }
			
			if (++pos==columns)
			{
				pos=0; 
				if (++rowIndex==rowsCount)
				{
					rowIndex=0;
					for(int k=0; k<columns; k++) 
						rowHistory[k]=0;
					return result; // the remaining bits of the byte are skipped at the end of a row
				}
			}
		}
		return result;	
	}
	
	// transcodes a single byte and writes the result into the sink
	public void decodeToSink(int ch) throws IOException
		{ sink.writeRaw(decodeByte(ch)); }
		
	private int predictPixel() 
	{
		switch (rowPredictor)
		{
			case 0 :
				return 0;
					
			case 1 :        // the dummy first pixel is always 0
				return rows[0][pos]&0xff;
	        	
	    	case 2 :         // dummy first row contains only 0's
	        	return rows[1][pos+bytesPerPixel]&0xff;
        	    		
       		case 3 : // with dummy first row, pixel = (A+B)/2
	        	return (rows[0][pos]&0xff)+(rows[1][pos+bytesPerPixel]&0xff) >> 1;
        		
        	case 4 : 
        	{
        		int a=rows[0][pos]&0xff,    
		            b=rows[1][pos+bytesPerPixel]&0xff,
		            c=rows[1][pos]&0xff;
		            
		        int p=a+b-c, 
		            pa=Math.abs(p-a), 
        	        pb=Math.abs(p-b), 
        	        pc=Math.abs(p-c);
        	        
        	    return (pa<=pb && pa<=pc) ? a : (pb<=pc) ? b : c;    
        	}	
        	
        	default :
	   			DebugLog.error(strings[1], strings[0]);
		} 
		return 0;
	}
	
	// PNG predictors: handles the row's predictor byte first, then transcodes 
	// a single byte against the predicted value
	private int readFilteredByte(int ch) throws IOException
	{
		int p;
		
		// the row predictor must be read first
		if (rowPredictor==NONE)
		{
			if (encoding) // write the predictor into the sink
			{
				rowPredictor=(predictor>=15) ? 1 : predictor-10; 
				sink.writeRaw(rowPredictor);
				p=predictPixel();
			}
			else
			{
				if (ch>4)
					{ eof=true; return NONE; }
					
				rowPredictor=ch;
				ch=source.readByte();
				if (ch<0) 
					{ eof=true; return NONE; }
					
				p=predictPixel();	
			}
		}
		else
			p=predictPixel();
		
		int ch2;
		if (encoding) // transcode the input byte
			{ ch2=ch-p&0xff; rows[0][pos+bytesPerPixel]=(byte)ch; }
		else
			{ ch2=ch+p&0xff; rows[0][pos+bytesPerPixel]=(byte)ch2; }
		
		if (++pos==pixelCount) 
		{
			byte[] firstRow=rows[bufferRows-1]; // last buffer row now becomes the first row, the current
			                                    // row moves down and serves as the previous row
			                                    
			for(int i=bufferRows-1; i>0; i--) // so shift all rows but the first
				rows[i]=rows[i-1]; 
				
			rows[0]=firstRow;
			pos=0; rowPredictor=NONE;
		}
		return ch2;
	}
	
	// reads out the filter parameters; each value is looked up in the 
	// parameter dictionary first and in the buffer stream second. 
	// Missing values keep their defaults
	private void readParams(PdfBufferStream buffer, PdfDictionary2 fp) throws PdfException, IOException
	{
		if (fp==null) return;
		
		PdfNumber p1=(PdfNumber)resolveObject(buffer, fp, PdfNames.PREDICTOR),
			 	  p2=(PdfNumber)resolveObject(buffer, fp, PdfNames.COLUMNS);
			     	  
		if (p1!=null) predictor=p1.intValue();
			
		if (p2!=null) rowsCount=p2.intValue();
			
	   	if ((p1=(PdfNumber)resolveObject(buffer, fp, PdfNames.COLORS))!=null) columns=p1.intValue();
	   	
	   	if ((p1=(PdfNumber)resolveObject(buffer, fp, PdfNames.BITS_PER_COMPONENT))==null) return;
			
		bitsPerComponent=p1.intValue();
	}
		
	// looks up a value in the filter parameters, falling back to the buffer stream
	private PdfObject resolveObject(PdfBufferStream buffer, PdfDictionary2 fp, PdfName name) 
	   throws PdfException, IOException
	{
		PdfObject object=(fp!=null) ? fp.get(name) : null;
			
		return (object!=null) ? object : (buffer!=null) ? buffer.get(name) : object;
	}
	
	// validates the parameters, falls back to no predictor if they are not supported 
	// and allocates the buffers
	private void initBuffers()
	{
		if (rowsCount<1 || columns<1 || bitsPerComponent<1)
			predictor=1;
		
		bufferRows=0;
		switch (predictor)
		{
			case 2:    // we only support 1,2,4, and 8-bit per component
				if (bitsPerComponent!=1 && bitsPerComponent!=2 && bitsPerComponent!=4 && bitsPerComponent!=8)
					predictor=1;
				break;
        	
	        case 10:
	        case 11:
        	case 12: 
        	case 13:
        	case 14:
        	case 15:
        		if (bitsPerComponent!=8)
        			predictor=1;
        		else
        			bufferRows=2;
        		break;
	     
	        default: 
	        	predictor=1;
	        	break;
		}
		
		if (predictor!=1 && ((long)columns*rowsCount>Integer.MAX_VALUE 
		    || ((long)rowsCount*columns*bitsPerComponent+7)/8+((long)columns*bitsPerComponent+7)/8>Integer.MAX_VALUE))
		{
			predictor=1;
			bufferRows=0;
		}
		
		bytesPerPixel=(columns*bitsPerComponent+7)/8;
		rowLength=(rowsCount*(columns*bitsPerComponent)+7)/8;
		pixelCount=columns*rowsCount;
		rowPredictor=NONE;
		rowHistory=new int[(predictor==2) ? columns : 0];
		for(int i=0; i<rowHistory.length; i++) 
			rowHistory[i]=0;
		
		rows=new byte[bufferRows][];
		for(int m=0; m<bufferRows; m++) 
		{
			rows[m]=new byte[rowLength+bytesPerPixel]; 
			for(int k=0; k<rowLength+bytesPerPixel; k++) 
				rows[m][k]=0;
		}
		rowIndex=0; pos=0; eof=false; 
		initialized=true;
	}
}
