/*
 * Picks the interface strings by checking whether the given language code contains "pt", "es",
 * "ru" or "pl", in that order, and falls back to English. The first match wins, and because the
 * check uses contains rather than an exact match, codes carrying a region part still match. The
 * language argument must not be null, since contains is called on it. Every branch fills the same
 * fields and the same eight notif slots, so callers can read any field whatever language is
 * chosen.
 */
package com.fenlavex.moyAnimated;

public class Language {
	/**
	 * The notif entries have no subject. Index 0 is lonely, 1 hungry, 2 wants a toy, 3 tired, 4
	 * needs the toilet, 5 dirty, 6 weak and 7 not feeling well, and every language keeps this
	 * order.
	 */
	String[] notif = new String[8];
	String rate_game;
	String like_fb;
	String name_pet, exit, enable_sound;
	
	public Language(String language){
		if(language.contains("pt")){
			rate_game = "Gostaria de classificar este jogo? Significaria muito para nós, que o desenvolveu!";
			like_fb = "Como a nossa página no Facebook e você receberá 300 moedas!";
			name_pet = "O que você gostaria de chamar seu animal de estimação? (Máximo de 8 caracteres)";
			exit = "Gostaria de sair do jogo? Todo o progresso será salvo";
			notif[3] = "está cansado";
			notif[2] = "quer um brinquedo";
			notif[0] = "se sente solitário";
			notif[1] = "está com fome";
			notif[4] = "precisa ir ao banheiro";
			notif[5] = "está sujo";
			notif[6] = "é fraca";
			notif[7] = "não está se sentindo bem";
			enable_sound = "O som é desativado. Gostaria de ativar o som?";
		}else if(language.contains("es")){
			rate_game = "¿Desea puntuar este juego? Significaría mucho para nosotros que lo desarrolló?";
			like_fb = "Al igual que nuestra página de Facebook y recibirá 300 monedas!";
			name_pet = "¿Qué le gustaría llamar a su mascota? (Máx. 8 caracteres)";
			exit = "¿Quieres salir del juego? Se guardarán todos los avances";
			notif[3] = "está cansado";
			notif[2] = "quiere un juguete";
			notif[0] = "siente sola";
			notif[1] = "tiene hambre";
			notif[4] = "tiene que ir al baño";
			notif[5] = "está sucio";
			notif[6] = "es débil";
			notif[7] = "no se siente bien";
			enable_sound = "El sonido se desactiva. ¿Le gustaría que el sonido?";
		}else if(language.contains("ru")){
			rate_game = "Оценить игру? Ваша оценка очень важна для нас!";
			like_fb = "Как менеджеров в игру и вы получите 300 монет!";
			name_pet = "Как бы ты хотел назвать своего питомца? (максимум 8 букв)";
			exit = "Выйти из игры? Прогресс будет сохранен.";
			notif[3] = "устал";
			notif[2] = "хочет игрушку";
			notif[0] = "чувствует себя одиноким";
			notif[1] = "голоден";
			notif[4] = "необходимо посетить туалет";
			notif[5] = "грязный";
			notif[6] = "слабый";
			notif[7] = "не чувствует себя хорошо";
			enable_sound = "Звук выключен. Включить звук?";
		}else if(language.contains("pl")){
			rate_game = "Chcesz ocenić tę grę? Oznaczałoby to dużo dla nas, którzy rozwiniętych to!";
			like_fb = "Jak naszej stronie na Facebooku, a otrzymasz 300 monet!";
			name_pet = "Co chcesz zadzwonić zwierzaka? (Maks. 8 znaków)";
			exit = "Czy chcesz wyjść z gry? Wszystkie postępy będą zapisywane";
			notif[3] = "jest zmęczony";
			notif[2] = "chce zabawkę";
			notif[0] = "czuje się samotna";
			notif[1] = "jest głodny";
			notif[4] = "musi odwiedzić toalety";
			notif[5] = "jest brudny";
			notif[6] = "jest słaby";
			notif[7] = "nie czuje się dobrze";
			enable_sound = "Dźwięk jest wyłączony. Chcesz włączyć dźwięk?";
		}else{
			rate_game = "Would you like to rate this game? It would mean alot to us who developed it!";
			like_fb = "Like our Facebook page and you will receieve 300 Coins!";
			name_pet = "What would you like to call your pet? (Max 8 chars)";
			exit = "Would you like to exit the game? All progress will be saved";
			enable_sound = "Sound is disabled. Would you like to enable the sound?";
			notif[3] = "is tired";
			notif[2] = "wants a toy";
			notif[0] = "is feeling lonely";
			notif[1] = "is hungry";
			notif[4] = "needs to visit the toilet";
			notif[5] = "is dirty";
			notif[6] = "is weak";
			notif[7] = "is not feeling well";
		}
	}
}
