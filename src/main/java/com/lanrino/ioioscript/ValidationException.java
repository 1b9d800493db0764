package com.lanrino.ioioscript;

@SuppressWarnings("serial")
public class ValidationException extends Exception 
{
   // Parameterless Constructor
   public ValidationException() {}

   // Constructor that accepts a message
   public ValidationException(String message)
   {
      super(message);
   }
}
