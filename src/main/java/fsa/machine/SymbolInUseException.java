/*
 * Checked exception that carries the alphabet symbol which could not be removed, and names it in
 * its message.
 */
package fsa.machine;

public class SymbolInUseException extends Exception
{
   Character symbol;

   public SymbolInUseException(Character symbol){
    // The symbol must not be null, because its toString() builds the message.
    super("The symbol '" + symbol.toString() +
	 "'s is being used an cannot be removed from the alphabet!");
    this.symbol = symbol;
  }
   
   public Character getSymbol()
   {
       return symbol;
   }
   
}
