package com.bravavex.jpdf.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class ConcatenatedInputStream extends InputStream
{
	// --- instance data --------------------------------------------------------------------------   
	private ArrayList streams;
	private int index;
	private InputStream current;
	
	private static final String errorText;
	
	static
	{
		int[] key={65, 61, 117, 11, 81};
		char[] chars="".toCharArray();
		for(int i=0; i<chars.length; i++)
			chars[i]=(char)(chars[i]^key[i%5]);
		errorText=new String(chars).intern();
	}
	
	// with this constructor, you have to call setStreams()    
	public ConcatenatedInputStream()
		{ }
		
	// pass a list which contains instances of InputStream in the constructor   
	// the constructor calls setStreams() immediately in this case, so you needn't do it yourself
	public ConcatenatedInputStream(ArrayList sources)
		{ setStreams(sources); }
		
	// set the list of input streams   
	// this is especially useful if you don't pass a list of streams in the constructor
	// throws a runtime error if something happens during the initial advance    
	protected void setStreams(ArrayList sources) throws Error
	{
		streams=sources;
		index=-1; 
		try
			{ advance(); }
		catch (IOException _e){ throw new Error(errorText); }
	}
	
	// for convenience; is internally converted to a list of streams    
	public ConcatenatedInputStream(InputStream source1, InputStream source2)
	{
		ArrayList sources=new ArrayList(2);
		sources.add(source1); sources.add(source2);
		setStreams(sources);
	}
	
	// sums up the available bytes of the current and all following streams
	public int available() throws IOException
	{
		if (current==null) return 0; // all streams are at their end
		int sum=0;
		for(int n=index; n<streams.size(); n++)
			sum+=((InputStream)streams.get(n)).available();
		return sum;
	}
   
    // closes all remaining streams   
    public void close() throws IOException 
    {
		do
			advance(); 
		while (current!=null);
    }
       
    public int read() throws IOException 
    {
		if (current==null) return -1;
		
		int i=current.read(); // relies on current stream to give correct eof signal
		if (i==-1) // if current stream is at an end, move to next one
		{
			advance();
			return read();
		}
		return i;
    }
    
    public int read(byte[] b, int off, int len) throws IOException
    {
		if (current==null) return -1;
					
		if (b==null) throw new NullPointerException();
	
		if (off<0 || off>b.length || len<0 || off+len>b.length || off+len<0)
			throw new IndexOutOfBoundsException();
		 	
		if (len==0) return 0;
		
		int total=0;
		while (len>0 && current!=null) 
		{
			int i=current.read(b, off, len);
			if (i==-1)
			{
				advance(); // current stream is at an end, move to next one
				continue;
			}
				
			len-=i; // adjust the offset and the remaining number of bytes to read
			off+=i;
			total+=i; // of course we must count the number of read bytes
		}
		return (total!=0) ? total : -1;	
    }
	
	// closes the current stream and advances one stream further in the stream list    
	// returns true if there is a next stream in the list, else false
	private final boolean advance() throws IOException
	{
		if (current!=null) current.close();
		
		if (++index<streams.size()) // ensure it is a valid list position
		{
			current=(InputStream)streams.get(index);
			return true;
		}
		current=null; // if not, set current to null to signal 
		  		      // that there are no more input streams
		return false;
	}	
}
